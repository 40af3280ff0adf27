/*
 * Client ember particle that decelerates its rise and damps and jitters its sideways drift. It
 * walks its colour through four segments from yellow-orange to dark red, scales that colour by a
 * flicker, fades alpha and shrinks in size. Every phase is picked from t = field_3866 /
 * field_3847, so the curves stretch to whatever field_3847 the constructor drew. A sprite is
 * chosen once in the constructor, with no per-tick sprite call. The nested Factory hands its
 * sprite set to each particle.
 */
package com.rendavo.tota.modules.balrog.client.particle;

import net.minecraft.class_2400;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Custom flame ember particles rising from the Balrog.
 * 
 * Color gradient (yellow flame -> dark ember):
 * - Primary: Bright yellow (#FFCC33) -> Orange (#FF8800) -> Deep orange
 * (#FF4400)
 * - Transition: Orange-red (#CC2200)
 * - Near death: Dark red (#661100)
 * 
 * The particle starts as a bright yellow-orange flame point and gradually
 * darkens to a deep ember red as it fades, with a flicker applied to the
 * color and full-bright lighting.
 */
public class FlameEmberParticle extends class_4003 {
    private final class_4002 spriteProvider;
    private final float initialScale;
    private float flickerOffset;

    private FlameEmberParticle(class_638 world, double x, double y, double z,
            double velocityX, double velocityY, double velocityZ,
            class_4002 spriteProvider) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);

        this.spriteProvider = spriteProvider;

        this.field_17867 = 0.08f + this.field_3840.method_43057() * 0.06f;
        // initialScale keeps the starting field_17867, so the shrink is computed from the original
        // value each tick rather than compounding.
        this.initialScale = this.field_17867;

        this.field_3847 = 10 + this.field_3840.method_43048(12);

        this.field_3852 = velocityX * 0.6 + (this.field_3840.method_43058() - 0.5) * 0.08;
        // field_3869 starts from velocityY but never below 0.08, plus 0.15 and a random extra, so
        // it is positive even for a zero or downward spawn velocity.
        this.field_3869 = Math.max(velocityY, 0.08) + 0.15 + this.field_3840.method_43058() * 0.12;
        this.field_3850 = velocityZ * 0.6 + (this.field_3840.method_43058() - 0.5) * 0.08;

        // A random phase keeps embers spawned together from flickering in step.
        this.flickerOffset = this.field_3840.method_43057() * (float) Math.PI * 2.0f;

        method_3083( 1.0f);

        method_3084(1.0f, 0.8f, 0.2f);

        method_18140(spriteProvider);
    }

    @Override
    public class_3999 method_18122() {

        return class_3999.field_17830;
    }

    @Override
    protected int method_3068(float tint) {

        return 0x00F000F0;
    }

    @Override
    public void method_3070() {
        super.method_3070();

        // Subtracting 0.012 before scaling by 0.96 wears down the upward start. For example, 0.3
        // becomes (0.3 − 0.012) × 0.96 ≈ 0.276, and counting only these steps the value heads
        // toward −0.288.
        this.field_3869 -= 0.012;
        this.field_3852 *= 0.94;
        this.field_3850 *= 0.94;
        this.field_3869 *= 0.96;

        this.field_3852 += (this.field_3840.method_43058() - 0.5) * 0.004;
        this.field_3850 += (this.field_3840.method_43058() - 0.5) * 0.004;

        float t = this.field_3847 > 0 ? (float) this.field_3866 / this.field_3847 : 1.0f;
        t = class_3532.method_15363(t, 0.0f, 1.0f);

        float r, g, b;
        // The segment bounds are 0.30, 0.60 and 0.85. Each blend divides by its segment width, so
        // t = 0.725 gives (0.725 − 0.60) / 0.25 = 0.5 in the third segment.
        if (t < 0.30f) {

            float blend = t / 0.30f;
            r = 1.0f;
            g = class_3532.method_16439(blend, 0.8f, 0.533f);
            b = class_3532.method_16439(blend, 0.2f, 0.0f);
        } else if (t < 0.60f) {

            float blend = (t - 0.30f) / 0.30f;
            r = 1.0f;
            g = class_3532.method_16439(blend, 0.533f, 0.267f);
            b = 0.0f;
        } else if (t < 0.85f) {

            float blend = (t - 0.60f) / 0.25f;
            r = class_3532.method_16439(blend, 1.0f, 0.8f);
            g = class_3532.method_16439(blend, 0.267f, 0.133f);
            b = 0.0f;
        } else {

            float blend = (t - 0.85f) / 0.15f;
            r = class_3532.method_16439(blend, 0.8f, 0.4f);
            g = class_3532.method_16439(blend, 0.133f, 0.067f);
            b = 0.0f;
        }

        // flickerTime advances 0.8 per unit of field_3866 plus the random phase. The two terms,
        // weighted 0.15 and 0.10 at different rates, are added to 0.85 and then bounded to
        // 0.7..1.0. Because of that ceiling, the flicker never lifts a colour above its segment
        // value.
        float flickerTime = this.field_3866 * 0.8f + this.flickerOffset;
        float flicker = 0.85f + 0.15f * class_3532.method_15374(flickerTime * 2.5f)
                + 0.10f * class_3532.method_15374(flickerTime * 5.7f);
        flicker = class_3532.method_15363(flicker, 0.7f, 1.0f);
        method_3084(r * flicker, g * flicker, b * flicker);

        float alpha;
        // Alpha fades in over the first 8% (t = 0.04 gives 0.5) and out over the last 30% (t =
        // 0.85 gives 0.5).
        if (t < 0.08f) {

            alpha = t / 0.08f;
        } else if (t > 0.70f) {

            alpha = (1.0f - t) / 0.30f;
        } else {
            alpha = 1.0f;
        }
        method_3083( class_3532.method_15363(alpha, 0.0f, 1.0f));

        // Size falls linearly to 70% of initialScale at t = 1; for example, 0.10 becomes 0.085 at
        // t = 0.5.
        this.field_17867 = this.initialScale * (1.0f - t * 0.3f);
    }

    public static class Factory implements class_707<class_2400> {
        private final class_4002 sprites;

        public Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(
                class_2400 parameters,
                class_638 world,
                double x, double y, double z,
                double velocityX, double velocityY, double velocityZ) {

            return new FlameEmberParticle(world, x, y, z, velocityX, velocityY, velocityZ, sprites);
        }
    }
}
