// Stand-in for Minecraft 1.21.1 net.minecraft.client.gl.Uniform (intermediary class_278): a shader uniform that takes
// float values.
package net.minecraft;

public abstract class class_278 {
    public abstract void method_1251(float value);

    public abstract void method_35657(float x, float y, float z, float w);

    public abstract void method_1253(float[] values);
}
