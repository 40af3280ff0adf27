/*
 * Client camera lock fed by a server payload. The receiver stores a target entity id and a tick
 * count. tick(), run once per client tick, turns the player's yaw and pitch part of the way toward
 * a point on that entity, with a strength set by how far the count has run. When the count ends,
 * tick() does nothing for an eight-tick pause.
 */
package com.rendavo.tota.modules.balrog.client;

import com.rendavo.tota.modules.balrog.network.ForceLookPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Client-side handler that pulls the player camera toward a target entity for
 * a server-given number of ticks. The player can try to look away but the
 * camera is pulled back toward the target, followed by a short release period.
 */
@Environment(EnvType.CLIENT)
public final class ForceLookHandler {
    private static int targetEntityId = -1;
    private static int remainingTicks = 0;
    private static int totalDuration = 0;
    private static float releaseYaw;
    private static float releasePitch;
    private static int releaseTransitionTicks = 0;
    private static final int RELEASE_DURATION = 8;

    private ForceLookHandler() {
    }

    /** Registers the S2C payload receiver on the client. */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
                ForceLookPayload.ID,
                (payload, context) -> {
                    // Writes are deferred to the client thread alongside tick(). Zeroing
                    // releaseTransitionTicks cancels any running pause, so a new lock starts on
                    // the next tick.
                    context.client().execute(() -> {
                        if (context.player() == null)
                            return;
                        targetEntityId = payload.entityId();
                        remainingTicks = payload.durationTicks();
                        totalDuration = payload.durationTicks();
                        releaseTransitionTicks = 0;
                    });
                });
    }

    /** Called every client tick to smoothly rotate the camera. */
    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            // Without a player, both counters drop to zero, so an old lock cannot resume later.
            remainingTicks = 0;
            releaseTransitionTicks = 0;
            return;
        }

        class_746 player = client.field_1724;

        if (releaseTransitionTicks > 0) {
            releaseTransitionTicks--;
            return;
        }

        if (remainingTicks <= 0)
            return;

        // If the id does not resolve in the current world, the lock ends at once and no pause
        // follows.
        class_1297 target = client.field_1687 != null ? client.field_1687.method_8469(targetEntityId) : null;
        if (target == null) {
            remainingTicks = 0;
            return;
        }

        double targetY;
        if (target instanceof class_1309 living) {
            targetY = target.method_23318() + living.method_5751();
        } else {
            targetY = target.method_23318() + target.method_17682() * 0.85;
        }

        class_243 playerEyes = player.method_33571();
        double dx = target.method_23317() - playerEyes.field_1352;
        double dy = targetY - playerEyes.field_1351;
        double dz = target.method_23321() - playerEyes.field_1350;
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        float targetYaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        float targetPitch = (float) -(class_3532.method_15349(dy, horizontalDist) * (180.0 / Math.PI));

        float currentYaw = player.method_36454();
        // targetYaw is shifted by whole turns until it lies within 180 degrees of currentYaw. For
        // example, current 170 and target −170 becomes 190, a 20-degree step rather than 340.
        while (targetYaw - currentYaw > 180f)
            targetYaw -= 360f;
        while (targetYaw - currentYaw < -180f)
            targetYaw += 360f;

        // Trace for a 40-tick lock: remaining 40 to 37 gives strength 0.4, 36 to 6 gives 0.25, and
        // 5 to 1 moves from 0.25 toward 0.08 (remaining 5 gives releaseProgress ≈ 0.17).
        // totalDuration is nonzero here because it shares the payload value with remainingTicks.
        float progress = 1f - (float) remainingTicks / totalDuration;
        float lockStrength;
        if (progress < 0.1f) {
            lockStrength = 0.4f;
        } else if (progress > 0.85f) {

            float releaseProgress = (progress - 0.85f) / 0.15f;
            lockStrength = class_3532.method_16439(releaseProgress, 0.25f, 0.08f);
        } else {
            lockStrength = 0.25f;
        }

        float newYaw = class_3532.method_16439(lockStrength, currentYaw, targetYaw);
        float newPitch = class_3532.method_16439(lockStrength, player.method_36455(), targetPitch);

        player.method_36456(newYaw);
        player.method_36457(class_3532.method_15363(newPitch, -90f, 90f));

        remainingTicks--;
        // When the count runs out, the final angles are stored and the pause begins.
        if (remainingTicks <= 0) {
            releaseYaw = newYaw;
            releasePitch = newPitch;
            releaseTransitionTicks = RELEASE_DURATION;
        }
    }

    /** Returns true if the force-look is currently active. */
    public static boolean isActive() {
        // The release pause does not count as active.
        return remainingTicks > 0;
    }
}
