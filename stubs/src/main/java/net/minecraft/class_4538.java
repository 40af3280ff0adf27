// Stand-in for Minecraft 1.21.1 net.minecraft.world.WorldView (intermediary class_4538): read access to a world, here its registries.
package net.minecraft;

public interface class_4538 extends class_1922 {
    class_5455 method_30349();
}
