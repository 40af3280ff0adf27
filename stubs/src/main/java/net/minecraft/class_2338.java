// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.BlockPos (intermediary class_2338): a block position.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    /**
     * A distance of 0 still makes a new position, where Minecraft returns the same one.
     */
    public class_2338 method_10086(int distance) {
        return new class_2338(method_10263(), method_10264() + distance, method_10260());
    }

    public class_2338 method_10084() { return method_10086(1); }
}
