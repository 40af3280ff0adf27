// Stand-in for Minecraft 1.21.1 net.minecraft.client.input.KeyboardInput (intermediary class_743): movement input from
// the held movement keys of the options (forward/back into movementForward, left/right into movementSideways).
package net.minecraft;

public class class_743 extends class_744 {
    private final class_315 field_3902;

    public class_743(class_315 settings) {
        this.field_3902 = settings;
    }

    @Override
    public void method_3129(boolean slowDown, float slowDownFactor) {
        this.field_3910 = field_3902.field_1894.method_1434();
        this.field_3909 = field_3902.field_1881.method_1434();
        this.field_3908 = field_3902.field_1913.method_1434();
        this.field_3906 = field_3902.field_1849.method_1434();
        this.field_3905 = method_40218(field_3910, field_3909);
        this.field_3907 = method_40218(field_3908, field_3906);
        this.field_3903 = field_3902.field_1832.method_1434();
        if (slowDown) {
            this.field_3907 *= slowDownFactor;
            this.field_3905 *= slowDownFactor;
        }
    }

    private static float method_40218(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }
}
