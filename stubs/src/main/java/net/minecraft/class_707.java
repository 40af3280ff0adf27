// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.ParticleFactory (intermediary class_707): makes the
// particle for one spawn of its particle type.
package net.minecraft;

@FunctionalInterface
public interface class_707<T extends class_2394> {
    class_703 method_3090(T parameters, class_638 world, double x, double y, double z,
                          double velocityX, double velocityY, double velocityZ);
}
