package com.rendavo.tota.modules.targeting.mixin.client;

import com.rendavo.tota.modules.targeting.client.camera.CameraState;
import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_4184;
import net.minecraft.class_5498;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to apply third-person camera offset (shoulder/vertical offset).
 * Handles both the named and the intermediary camera update method targets.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {
    
    // Camera position
    @Shadow private class_243 field_18712;
    // Camera yaw
    @Shadow private float field_18718;
    // Camera pitch
    @Shadow private float field_18717;
    
    /**
     * Both fields are written on each offset pass. tota_focusedEntityPos is read back straight
     * away as the eye position.
     */
    @Unique private class_1922 tota_currentArea;
    @Unique private class_243 tota_focusedEntityPos;
    
    /** Small buffer radius to keep camera clear of walls (prevents clipping). */
    @Unique private static final float CAMERA_BUBBLE_RADIUS = 0.25f;
    
    /**
     * For the named update method - Guard against null focusedEntity.
     */
    @Inject(method = "update", at = @At("HEAD"), cancellable = true, require = 0)
    private void tota_guardNullEntity(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole update, including the TAIL hooks below, so the camera
        // keeps its previous position and angles.
        if (focusedEntity == null) {
            ci.cancel();
        }
    }
    
    /**
     * For the intermediary update method - Guard against null focusedEntity.
     */
    @Inject(method = "method_19321(Lnet/minecraft/class_1937;Lnet/minecraft/class_1297;ZZF)V", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void tota_guardNullEntity_v2(@Coerce Object area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // Same guard for the intermediary target. require = 0 lets either target be absent without
        // failing the mixin.
        if (focusedEntity == null) {
            ci.cancel();
        }
    }
    
    /**
     * For the named update method - Apply third-person camera offset.
     */
    @Inject(method = "update", at = @At("TAIL"), require = 0)
    private void tota_applyThirdPersonCameraOffset(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        tota_applyOffsetCommon(area, focusedEntity, thirdPerson, inverseView);
        // Cached after the offset is applied, so it sees the final position. It also runs when the
        // offset pass returns early.
        CameraState.cacheValues(field_18712, field_18718, field_18717);
    }
    
    /**
     * For the intermediary update method - Apply third-person camera offset.
     */
    @Inject(method = "method_19321(Lnet/minecraft/class_1937;Lnet/minecraft/class_1297;ZZF)V", at = @At("TAIL"), remap = false, require = 0)
    private void tota_applyThirdPersonCameraOffset_v2(@Coerce Object areaObj, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // The coerced argument is cast back so both entry points share one code path.
        tota_applyOffsetCommon((class_1922) areaObj, focusedEntity, thirdPerson, inverseView);
        CameraState.cacheValues(field_18712, field_18718, field_18717);
    }
    
    /**
     * Common logic to calculate and apply the final camera position after vanilla logic runs.
     */
    @Unique
    private void tota_applyOffsetCommon(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView) {
        // Reset on every update before any early return. Otherwise a fallback to the head position
        // from an earlier frame would stick.
        CameraState.setCameraAtHeadPosition(false);
        
        // Only the normal third-person view is adjusted. The inverted (front) view keeps vanilla
        // placement.
        if (!thirdPerson || inverseView) return;
        
        class_310 client = class_310.method_1551();
        // Leaves the camera alone in the perspective the other mixins treat as first person.
        if (client.field_1690.method_31044() == class_5498.field_26664) return;
        
        TabTargetConfig config = TabTargetConfig.get();
        if (!config.enabled) return;
        
        // Store references
        tota_currentArea = area;
        // Falls back to the current camera position when there is no entity, so ray tests still
        // have a start point.
        tota_focusedEntityPos = focusedEntity != null ? focusedEntity.method_33571() : field_18712;
        
        // Calculate camera offset positions
        class_243 playerEyePos = tota_focusedEntityPos;
        class_243 vanillaCameraPos = field_18712;
        
        // Calculate camera rotation vectors
        float yaw = (float) Math.toRadians(field_18718);
        float pitch = (float) Math.toRadians(field_18717);
        
        // Forward direction (where the camera looks)
        double forwardX = -Math.sin(yaw) * Math.cos(pitch);
        double forwardY = -Math.sin(pitch);
        double forwardZ = Math.cos(yaw) * Math.cos(pitch);
        class_243 backwardDir = new class_243(-forwardX, -forwardY, -forwardZ);
        
        // Right direction (for shoulder offset)
        float rightYaw = (float) Math.toRadians(field_18718 + 90);
        double rightX = Math.sin(rightYaw);
        double rightZ = -Math.cos(rightYaw);
        class_243 rightDir = new class_243(rightX, 0, rightZ);
        
        // Scale the backward direction by the zoom distance
        float extraZoom = TabTargetSystem.getExtraZoomDistance();
        class_243 zoomOffset = backwardDir.method_1021(extraZoom);
        
        // If 3rd person camera offset disabled, just apply zoom if needed
        if (!config.enableThirdPersonCameraOffset) {
            // Below 0.01 blocks of zoom the vanilla position is left as is and is not smoothed.
            if (extraZoom > 0.01f) {
                class_243 targetPos = vanillaCameraPos.method_1019(zoomOffset);
                class_243 bestPos = tota_findBestCameraPosition(area, playerEyePos, vanillaCameraPos, targetPos, rightDir, config);
                this.field_18712 = CameraState.smoothCameraPosition(bestPos);
            }
            return;
        }
        
        // Calculate shoulder offset
        float shoulderOffset = config.cameraShoulderOffset * (-config.cameraShoulderSide);
        float verticalOffset = config.cameraVerticalOffset;
        class_243 shoulderOffsetVec = rightDir.method_1021(shoulderOffset)
            .method_1031(0, verticalOffset, 0);
        
        // Calculate target position
        class_243 targetPos = vanillaCameraPos.method_1019(zoomOffset).method_1019(shoulderOffsetVec);
        
        // Find best position
        class_243 bestPos = tota_findBestCameraPosition(area, playerEyePos, vanillaCameraPos, targetPos, rightDir, config);
        this.field_18712 = CameraState.smoothCameraPosition(bestPos);
    }
    
    /**
     * Find the best camera position, trying to accommodate all offsets.
     * Falls back to reducing shoulder offset, then zoom, then head position (first-person camera state).
     */
    @Unique
    private class_243 tota_findBestCameraPosition(class_1922 area, class_243 playerEyePos, class_243 vanillaPos, class_243 desiredPos, class_243 rightDir, TabTargetConfig config) {
        // First try: full configured offset
        if (tota_isPositionClear(area, playerEyePos, desiredPos)) {
            return desiredPos;
        }
        
        // Second try: Reduce shoulder offset gradually from the vanilla position (without zoom);
        // with the offset disabled there is no shoulder to apply.
        float shoulderSide = config.enableThirdPersonCameraOffset ? -config.cameraShoulderSide : 0;
        
        // These retries drop both zoom and vertical offset and scale only the shoulder. Example:
        // offset 0.6 gives 0.45, 0.3, then 0.15.
        for (float ratio : new float[] {0.75f, 0.5f, 0.25f}) {
            class_243 reducedShoulder = vanillaPos.method_1019(rightDir.method_1021(config.cameraShoulderOffset * shoulderSide * ratio));
            if (tota_isPositionClear(area, playerEyePos, reducedShoulder)) {
                // Found a position with reduced shoulder offset
                return reducedShoulder;
            }
        }
        
        // Third try: Vanilla position (no offsets, but maybe still far away)
        if (tota_isPositionClear(area, playerEyePos, vanillaPos)) {
            // The unmodified vanilla position, still tested against the wall ray checks.
            return vanillaPos;
        }
        
        // Fourth try: Closer to player (reduce zoom distance)
        class_243 direction = desiredPos.method_1020(playerEyePos);
        // Measured from the eye to the desired position. Example: 4 blocks away gives candidates
        // at 3, 2, then 1 block.
        double totalDist = direction.method_1033();
        if (totalDist > 0.1) {
            for (double ratio : new double[] {0.75, 0.5, 0.25}) {
                class_243 partialPos = playerEyePos.method_1019(direction.method_1021(ratio));
                if (tota_isPositionClear(area, playerEyePos, partialPos)) {
                    return partialPos;
                }
            }
        }
        
        // Last resort (third-person but at head position, first-person camera state)
        CameraState.setCameraAtHeadPosition(true);
        return playerEyePos;
    }
    
    /**
     * Check if a camera position is clear of obstructions.
     * Performs a raycast from player eyes to camera position.
     */
    @Unique
    private boolean tota_isPositionClear(class_1922 area, class_243 playerEyePos, class_243 cameraPos) {
        // Missing inputs count as clear, so the desired position is used unchanged.
        if (area == null || playerEyePos == null || cameraPos == null) return true;
        
        // Must be a world to do raycasting
        if (!(area instanceof class_1937 world)) {
            // Without a world there is nothing to ray-test against.
            return true; // Assume clear if not a world
        }
        
        // Only check if camera is actually moving away from player
        double distance = playerEyePos.method_1022(cameraPos);
        // Positions within 0.1 of the eye need no ray test.
        if (distance < 0.1) return true;
        
        // Perform raycast from player eyes to desired camera position
        class_310 client = class_310.method_1551();
        // The raycast uses the player as its shape context, so without a player every position
        // passes.
        if (client.field_1724 == null) return true;
        
        // Calculate direction from player eyes to camera
        class_243 cameraDir = cameraPos.method_1020(playerEyePos).method_1029();
        
        // Start slightly in front of player to avoid hitting their own body
        class_243 checkStart = playerEyePos.method_1019(cameraDir.method_1021(0.1));
        
        // Raycast to camera position
        class_239 hit = world.method_17742(new class_3959(
            checkStart,
            cameraPos,
            class_3959.class_3960.field_23142,
            class_3959.class_242.field_1348,
            client.field_1724
        ));
        
        // If we hit something before reaching the camera position, position is not clear
        if (hit.method_17783() != class_239.class_240.field_1333) {
            // The ray starts 0.1 past the eye toward the camera. A hit counts only when it lands
            // more than 0.25 short of the target.
            double hitDist = hit.method_17784().method_1022(checkStart);
            double targetDist = checkStart.method_1022(cameraPos);
            // Example: target 4.0 blocks away; a hit at 3.8 passes, a hit at 3.7 fails.
            if (hitDist < targetDist - 0.25) {
                // Hit something before reaching camera - not clear
                return false;
            }
        }
        
        // Also check a small bubble around camera position to prevent clipping
        class_243[] offsets = {
            new class_243(CAMERA_BUBBLE_RADIUS, 0, 0),
            new class_243(-CAMERA_BUBBLE_RADIUS, 0, 0),
            new class_243(0, CAMERA_BUBBLE_RADIUS, 0),
            new class_243(0, -CAMERA_BUBBLE_RADIUS, 0)
        };
        
        // Four probes at ±0.25 on X and Y only. No Z offset is probed.
        for (class_243 offset : offsets) {
            class_243 offsetCameraPos = cameraPos.method_1019(offset);
            hit = world.method_17742(new class_3959(
                checkStart,
                offsetCameraPos,
                class_3959.class_3960.field_23142,
                class_3959.class_242.field_1348,
                client.field_1724
            ));
            
            if (hit.method_17783() != class_239.class_240.field_1333) {
                double hitDist = hit.method_17784().method_1022(checkStart);
                double targetDist = checkStart.method_1022(offsetCameraPos);
                if (hitDist < targetDist - 0.25) {
                    return false;
                }
            }
        }
        
        // Clear only if the main ray and all four probes passed.
        return true;
    }
}
