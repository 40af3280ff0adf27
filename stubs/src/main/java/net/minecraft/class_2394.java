// Stand-in for Minecraft 1.21.1 net.minecraft.particle.ParticleEffect (intermediary class_2394): the parameters of one particle spawn.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
