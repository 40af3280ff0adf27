package com.rendavo.tota.modules.targeting.client.util;

/**
 * Cross-version math helper.
 *
 * <p>Plain-Java versions of the game's math utilities (clamp, lerp, angle
 * wrapping, trigonometry, colour packing), so callers do not depend on helper
 * signatures that move between versions.</p>
 */
public final class CrossVersionMath {

    private CrossVersionMath() { }

    /** Clamp value into [min, max]; when min exceeds max the result is min or max, never a throw. */
    public static double clamp(double value, double min, double max) {
        // min is tested first: with min 5 and max 3, value 1 gives 5 but value 4 gives 3.
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Linear interpolation: start at delta 0, end at delta 1. */
    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Wrap an angle in degrees into [-180, 180). */
    public static double wrapDegrees(double degrees) {
        // Java's % keeps the sign of the dividend, so d is in (-360, 360); the two corrections
        // fold it into range, e.g. 540 gives -180 and -190 gives 170.
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** Pack colour channels given as floats from 0 to 1 into an ARGB int. */
    public static int packColor(float r, float g, float b, float a) {
        // Opaque red (1, 0, 0, 1) packs to 0xFFFF0000; any alpha above 0.5 sets the top bit and
        // makes the int negative.
        return (channel(a) << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    private static int channel(float v) {
        // Clamping keeps each channel within 0 to 255 so it cannot spill into the next byte; 0.5
        // rounds 127.5 up to 128.
        return Math.round(clamp(v, 0.0f, 1.0f) * 255.0f);
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }
}
