// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.BufferRenderer (intermediary class_286): tracks the vertex
// buffer currently bound.
package net.minecraft;

public class class_286 {
    static class_291 field_38982;

    private class_286() {
    }

    public static void method_43436() {
        field_38982 = null;
    }
}
