// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.SpriteProvider (intermediary class_4002): the sprites of a
// particle type, picked by age or at random.
package net.minecraft;

public interface class_4002 {
    class_1058 method_18138(int age, int maxAge);

    class_1058 method_18139(class_5819 random);
}
