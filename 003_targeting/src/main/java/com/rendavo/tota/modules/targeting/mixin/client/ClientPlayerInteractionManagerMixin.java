package com.rendavo.tota.modules.targeting.mixin.client;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for ClientPlayerInteractionManager to apply auto-aim for attacks.
 * When the player attacks an entity, this redirects the attack to the locked target
 * if the locked target is within reach and can be hit.
 */
@Mixin(class_636.class)
public class ClientPlayerInteractionManagerMixin {
    
    // The client instance
    @Shadow @Final private class_310 field_3712;
    
    /**
     * Static flag marks the nested call. The reissued attack re-enters this same injection and
     * must not redirect again.
     */
    @Unique private static boolean tota_isRedirecting = false;
    
    /**
     * Inject at the HEAD of attackEntity to potentially redirect the attack to the locked target.
     */
    @Inject(method = "attackEntity", at = @At("HEAD"), cancellable = true)
    private void tota_autoAimAttack(class_1657 player, class_1297 target, CallbackInfo ci) {
        TabTargetConfig config = TabTargetConfig.get();
        if (!config.enabled) return;
        
        class_1297 tabTarget = TabTargetSystem.getCurrentTarget();
        if (tabTarget == null) return;
        
        // 1. Always handle rotation if camera is locked
        float[] angles = TabTargetSystem.getAimAngles(player);
        // Rotation is applied before the auto-aim checks, so an attack that is not redirected
        // still faces the target while the camera is locked.
        if (angles != null && TabTargetSystem.isCameraLocked()) {
            player.method_36456(angles[0]);
            player.method_36457(angles[1]);
        }
        
        // 2. Handle Auto-Aim redirection if enabled
        if (!config.autoAimAttacks) return;
        
        // If we ARE the one redirecting (secondary call), let it pass
        if (tota_isRedirecting) return;
        
        // If already targeting it, no need to redirect
        if (tabTarget == target) return;
        
        double distanceSquared = player.method_5858(tabTarget);
        double attackReach = 4.5; // Reasonable attack reach
        // Compared squared to avoid a square root: 4.5 squared is 20.25. Within 3 blocks (9.0
        // squared) no line-of-sight check is made.
        double maxReachSquared = attackReach * attackReach;
        
        // Auto-aim redirects if target is within reach
        if (distanceSquared > maxReachSquared) return;
        
        // Raycast check to see if we can actually hit the target from this position
        // We do this to prevent hitting targets through walls when not at close range
        if (distanceSquared > 9.0 && !tota_canHitTarget(player, tabTarget)) return;
        
        // All checks passed. Cancel the original attack and redirect to the locked target.
        ci.cancel();
        
        // Re-issue the attack on the locked target through the interaction manager
        if (this.field_3712.field_1761 != null) {
            // Set only around the reissued call. finally clears it even if the attack throws.
            tota_isRedirecting = true;
            try {
                this.field_3712.field_1761.method_2918(player, tabTarget);
            } finally {
                tota_isRedirecting = false;
            }
        }
    }
    
    /**
     * Checks if the player can actually hit the target entity from their current position.
     */
    @Unique
    private boolean tota_canHitTarget(class_1657 player, class_1297 target) {
        // Visibility is tried first. The box-point rays below run only when it fails.
        if (player.method_6057(target)) return true;
        
        // If we can't "see" them, check if there's a clear raycast to their bounding box
        class_243 playerEyes = player.method_33571();
        class_238 box = target.method_5829();
        
        // Check a few points on the target box
        class_243[] checkPoints = {
            new class_243((box.field_1323 + box.field_1320) * 0.5, (box.field_1322 + box.field_1325) * 0.5, (box.field_1321 + box.field_1324) * 0.5), // center
            new class_243((box.field_1323 + box.field_1320) * 0.5, box.field_1322 + 0.25, (box.field_1321 + box.field_1324) * 0.5), // low
            new class_243((box.field_1323 + box.field_1320) * 0.5, box.field_1325 - 0.25, (box.field_1321 + box.field_1324) * 0.5)  // high
        };
        
        // Without a world, no ray can be cast, so the target counts as hittable.
        if (this.field_3712.field_1687 == null) return true;
        
        for (class_243 point : checkPoints) {
            class_239 hit = this.field_3712.field_1687.method_17742(new class_3959(
                playerEyes,
                point,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
            ));
            
            // A miss, or a hit within the 0.5 threshold of the probed point, counts as reaching
            // the target.
            if (hit.method_17783() == class_239.class_240.field_1333 || 
                hit.method_17784().method_1025(point) < 0.5) {
                return true;
            }
        }
        
        // All three points (center, 0.25 above the bottom, 0.25 below the top) were blocked.
        return false;
    }
}
