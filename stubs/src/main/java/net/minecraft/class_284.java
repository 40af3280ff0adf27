// Stand-in for Minecraft 1.21.1 net.minecraft.client.gl.GlUniform (intermediary class_284): a named uniform of a
// shader program holding its float values.
package net.minecraft;

import java.nio.FloatBuffer;

public class class_284 extends class_278 {
    private final String field_1546;
    private final int field_1544;
    private final FloatBuffer field_1549;

    public class_284(String name, int count) {
        this.field_1546 = name;
        this.field_1544 = count;
        this.field_1549 = FloatBuffer.allocate(count);
    }

    public String method_1298() {
        return field_1546;
    }

    public FloatBuffer method_35664() {
        return field_1549;
    }

    @Override
    public void method_1251(float value) {
        field_1549.put(0, value);
    }

    @Override
    public void method_35657(float x, float y, float z, float w) {
        field_1549.put(0, x).put(1, y).put(2, z).put(3, w);
    }

    @Override
    public void method_1253(float[] values) {
        // A shorter array fills only its first entries here. The game logs a warning and leaves
        // the uniform unchanged.
        for (int i = 0; i < Math.min(values.length, field_1544); i++) field_1549.put(i, values[i]);
    }
}
