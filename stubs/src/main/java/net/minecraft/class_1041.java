// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.Window (intermediary class_1041): the game window's size.
// There is no GLFW window here: the framebuffer is the frame's in-memory canvas, and the handle is 0 (NULL).
package net.minecraft;

public final class class_1041 {
    private final double field_5179;
    private final int field_5180;
    private final int field_5194;
    private final long field_5187 = 0L;

    public class_1041(int framebufferWidth, int framebufferHeight, double scaleFactor) {
        this.field_5179 = scaleFactor;
        this.field_5180 = (int) Math.ceil(framebufferWidth / scaleFactor);
        this.field_5194 = (int) Math.ceil(framebufferHeight / scaleFactor);
    }

    public int method_4486() {
        return field_5180;
    }

    public int method_4502() {
        return field_5194;
    }

    public double method_4495() {
        return field_5179;
    }

    public long method_4490() {
        return field_5187;
    }
}
