package com.rendavo.tota.modules.targeting.mixin.client;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5498;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for GameRenderer to reduce hurt camera effects in third-person mode.
 * In first-person we keep vanilla behavior, but in third-person we reduce the
 * hurt tilt so it feels more like a proper action-game camera shake than a
 * full screen tilt.
 */
@Mixin(class_757.class)
public class GameRendererMixin {
    
    // The client instance
    @Shadow @Final class_310 field_4015;
    
    /**
     * Scales the vanilla peak roll of 14 degrees to about 4.9 degrees.
     */
    private static final float THIRD_PERSON_HURT_MULTIPLIER = 0.35f;
    
    @Inject(method = "tiltViewWhenHurt", at = @At("HEAD"), cancellable = true)
    private void tota_reduceThirdPersonHurtTilt(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        TabTargetConfig config = TabTargetConfig.get();
        if (!config.enabled) return;
        
        // Only affect things when NOT in first-person at all
        if (field_4015.field_1690.method_31044() == class_5498.field_26664) {
            // Keep vanilla first-person hurt tilt
            return;
        }
        
        // Get camera entity (the player) and check hurtTime using interpolated tickDelta
        if (!(field_4015.method_1560() instanceof class_1309 living)) {
            return;
        }
        
        // Hurt time is interpolated with tickDelta, so the tilt fades smoothly between ticks.
        float hurtTime = living.field_6235 - tickDelta;
        if (hurtTime <= 0.0f) {
            // Not hurt, nothing to do
            return;
        }
        
        // Cancel vanilla behavior and apply a reduced version
        ci.cancel();
        
        // Reached only outside first person with a positive hurt time. Vanilla tilt is already
        // cancelled.
        applyReducedHurtTilt(matrices, living, tickDelta, THIRD_PERSON_HURT_MULTIPLIER);
    }
    
    /**
     * Applies a reduced version of the vanilla hurt tilt based on the vanilla formula,
     * using interpolated hurtTime (tickDelta applied).
     */
    private void applyReducedHurtTilt(class_4587 matrices, class_1309 entity, float tickDelta, float multiplier) {
        // Recomputed and rechecked so the helper stands alone for any caller.
        float hurtTime = entity.field_6235 - tickDelta;
        if (hurtTime <= 0.0f) {
            return;
        }
        
        // Vanilla computes: (hurtTime / (float)entity.maxHurtTime)
        float maxHurtTime = entity.field_6254;
        if (maxHurtTime <= 0.0f) {
            // Guards against dividing by zero when no maximum is set.
            maxHurtTime = 10.0f;
        }
        
        // Example: hurt time 5 of 10 gives 0.5. Its fourth power is 0.0625, the sine is about
        // 0.195, and the roll is about 0.96 degrees.
        float hurtProgress = hurtTime / maxHurtTime;
        
        // Vanilla original: roll = sin(pow(f, 4.0) * PI) * 14.0
        float base = hurtProgress * hurtProgress * hurtProgress * hurtProgress; // f^4
        float sinValue = (float) Math.sin(base * Math.PI);
        
        // The damage tilt accessibility option scales the roll as it does the vanilla tilt.
        float roll = sinValue * 14.0f * multiplier * field_4015.field_1690.method_48974().method_41753().floatValue();
        float rollRad = roll * (float) (Math.PI / 180.0);
        
        // Apply extra roll around Z axis
        matrices.method_23760().method_23761().rotateZ(rollRad);
        // The same rotation goes on the second matrix so it stays in step with the first.
        matrices.method_23760().method_23762().rotateZ(rollRad);
    }
}
