package com.rendavo.tota.modules.targeting.mixin.client;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_5498;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for Mouse to intercept raw mouse delta and override camera rotation when locked.
 * This ensures that ALL camera movement is blocked, not just the glfw position.
 */
@Mixin(class_312.class)
public class MouseMixin {
    
    // The client instance
    @Shadow @Final private class_310 field_1779;
    // Cursor delta X
    @Shadow private double field_1789;
    // Cursor delta Y
    @Shadow private double field_1787;
    
    /**
     * Capture the raw mouse delta before it's used for camera rotation.
     */
    @Inject(method = "updateMouse", at = @At("HEAD"))
    private void tota_captureMouseDelta(CallbackInfo ci) {
        // Recorded at HEAD, before vanilla turns the delta into rotation.
        if (field_1779.field_1724 != null) {
            TabTargetSystem.recordMouseDelta(this.field_1789, this.field_1787);
        }
    }
    
    /**
     * Override camera rotation after it has been applied.
     * This is the most robust way to ensure the camera doesn't move.
     */
    @Inject(method = "updateMouse", at = @At("TAIL"))
    private void tota_overrideCameraWhenLocked(CallbackInfo ci) {
        // At TAIL, so any rotation vanilla just applied is overwritten.
        if (this.field_1779.field_1724 == null) return;
        
        TabTargetConfig config = TabTargetConfig.get();
        if (!config.enabled) return;
        
        // Check if we need to handle first person
        if (this.field_1779.field_1690.method_31044() == class_5498.field_26664) {
            // In first person the lock applies only when the first-person option allows it.
            if (!config.enableFirstPersonCameraLock) {
                return;
            }
        }
        
        // Needs both the live lock state and the config option.
        if (TabTargetSystem.isCameraLocked() && config.lockCameraOnTarget) {
            // Get interpolated angles for smooth rendering and movement
            float partialTick = TabTargetSystem.getPartialTick();
            float[] interpolated = TabTargetSystem.getInterpolatedCameraAngles(partialTick);
            
            // Interpolated angles are preferred. The raw locked angles are used only when none are
            // available.
            if (interpolated != null) {
                this.field_1779.field_1724.method_36456(interpolated[0]);
                this.field_1779.field_1724.method_36457(interpolated[1]);
            } else {
                // Fallback to instant locked angles
                float[] locked = TabTargetSystem.getLockedCameraAngles();
                if (locked != null) {
                    this.field_1779.field_1724.method_36456(locked[0]);
                    this.field_1779.field_1724.method_36457(locked[1]);
                }
            }
        }
    }
}
