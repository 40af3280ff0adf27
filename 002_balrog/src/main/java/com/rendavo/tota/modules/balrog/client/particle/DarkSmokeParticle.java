/*
 * Client smoke particle that rises, drifts, spins and slowly grows. Every tick it recomputes its
 * colour and alpha from t = field_3866 / field_3847, moving from a warm tint through light gray to
 * dark gray while fading in and out. The nested Factory hands its sprite set to each particle.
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
 * Custom dark smoke particle with a bright orange-white core that turns gray.
 * 
 * Key colors:
 * - Core: Bright orange-white (hot, incandescent)
 * - Light gray: orange-white → #B7B7B7
 * - Dark gray: #B7B7B7 → #3E3E3E
 * - End: stays #3E3E3E while fading out
 * 
 * Large visible particles with most life spent in gray.
 */
public class DarkSmokeParticle extends class_4003 {
    private final class_4002 spriteProvider;
    private final float rotationSpeed;

    private DarkSmokeParticle(class_638 world, double x, double y, double z,
            double velocityX, double velocityY, double velocityZ,
            class_4002 spriteProvider) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);

        this.spriteProvider = spriteProvider;

        this.field_17867 = 0.65F + this.field_3840.method_43057() * 0.20F;

        this.field_3847 = 25 + this.field_3840.method_43048(10);

        this.field_3852 = velocityX * 0.8;
        // field_3869 starts from velocityY but never below 0.05, plus 0.12 and a random extra, so
        // it is positive even for a downward spawn velocity.
        this.field_3869 = Math.max(velocityY, 0.05) + 0.12 + this.field_3840.method_43058() * 0.06;
        this.field_3850 = velocityZ * 0.8;

        this.field_3839 = this.field_3840.method_43057() * (float) Math.PI * 2.0F;
        this.field_3857 = this.field_3839;
        // Subtracting 0.5 centres the random value on zero, so particles spin in either direction.
        this.rotationSpeed = (this.field_3840.method_43057() - 0.5F) * 0.08F;

        // Starts at zero; the first update's fade-in sets the visible value.
        method_3083( 0.0F);

        method_3084(1.0F, 0.678F, 0.541F);

        method_18140(spriteProvider);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    protected int method_3068(float tint) {
        return 0x00F000F0;
    }

    @Override
    public void method_3070() {
        super.method_3070();

        method_18142(spriteProvider);

        this.field_3857 = this.field_3839;
        this.field_3839 += this.rotationSpeed;

        // Counting only these two steps, field_3869 settles where v = (v + 0.008) × 0.96, which is
        // about 0.192.
        this.field_3869 += 0.008;
        this.field_3852 *= 0.92;
        this.field_3850 *= 0.92;
        this.field_3869 *= 0.96;

        this.field_3852 += (this.field_3840.method_43058() - 0.5) * 0.002;
        this.field_3850 += (this.field_3840.method_43058() - 0.5) * 0.002;

        // A zero field_3847 counts as finished (t = 1) rather than dividing by zero, and t is then
        // bounded to 0..1.
        float t = this.field_3847 > 0 ? (float) this.field_3866 / this.field_3847 : 1.0f;
        t = class_3532.method_15363(t, 0.0f, 1.0f);

        float r, g, b;
        if (t < 0.13f) {

            float blend = t / 0.13f;
            r = class_3532.method_16439(blend, 1.0f, 0.718f);
            g = class_3532.method_16439(blend, 0.678f, 0.718f);
            b = class_3532.method_16439(blend, 0.541f, 0.718f);
        } else if (t < 0.82f) {

            // This phase spans t from 0.13 to 0.82, a width of 0.69. For example, t = 0.475 gives
            // a blend of 0.5 between the two grays.
            float blend = (t - 0.13f) / 0.69f;
            r = class_3532.method_16439(blend, 0.718f, 0.243f);
            g = class_3532.method_16439(blend, 0.718f, 0.243f);
            b = class_3532.method_16439(blend, 0.718f, 0.243f);
        } else {

            r = 0.243f;
            g = 0.243f;
            b = 0.243f;
        }

        method_3084(r, g, b);

        float alpha;
        // Alpha rises over the first 10% (t = 0.05 gives 0.5) and falls over the last 15%. It is
        // then scaled by 0.85, so t = 0.05 yields 0.425.
        if (t < 0.10f) {

            alpha = t / 0.10f;
        } else if (t > 0.85f) {

            alpha = (1.0f - t) / 0.15f;
        } else {
            alpha = 1.0f;
        }

        method_3083( 0.85f * class_3532.method_15363(alpha, 0.0f, 1.0f));

        // The size compounds by 0.2% per tick; over 30 ticks, 1.002^30 ≈ 1.06.
        this.field_17867 *= 1.002f;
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
            return new DarkSmokeParticle(world, x, y, z, velocityX, velocityY, velocityZ, sprites);
        }
    }
}
