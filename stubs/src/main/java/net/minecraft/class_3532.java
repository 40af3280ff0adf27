// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.MathHelper (intermediary class_3532): static math helpers.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /**
     * Exact Math.sin and Math.cos here; Minecraft reads a 65536-entry table, so results differ
     * slightly.
     */
    public static float method_15374(float v) { return (float) Math.sin(v); }

    public static float method_15362(float v) { return (float) Math.cos(v); }

    public static double method_15349(double y, double x) { return Math.atan2(y, x); }

    /** Lower bound first, then the upper one; no throw when min > max. */
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static int method_15375(float v) { return (int) Math.floor(v); }

    public static int method_15357(double v) { return (int) Math.floor(v); }

    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }

    /** Wraps an angle in degrees into [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
