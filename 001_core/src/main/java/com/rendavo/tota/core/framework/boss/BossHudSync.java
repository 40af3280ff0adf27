/*
 * Server-side sender of boss HUD packets. The update overloads funnel into one method that gathers
 * living server players in a box around the boss and sends each the same payload. sendRemove sends
 * a removal to every player in a larger box. Every send returns early when called on a client-side
 * level. registerServer does nothing, so the payload types have to be registered through
 * BossHudPayloads.
 */
package com.rendavo.tota.core.framework.boss;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_3222;

/**
 * Server-authored boss HUD synchronization.
 */
public final class BossHudSync {
    private BossHudSync() {}

    /**
     * Server-side registration hook.
     */
    public static void registerServer() {
        // No-op: payloads are registered centrally in BossHudPayloads.register().
    }

    /**
     * Broadcast to nearby players.
     */
    public static void sendUpdate(class_1297 boss, int phase, int maxPhases, String phaseLabel) {
        // Without an explicit progress value, the bar fraction is phase/max, so phase 1 of 4 gives
        // 0.25. A max of 0 or less gives 0, which keeps the division from running on zero.
        float fallback = maxPhases > 0 ? ((float) phase / maxPhases) : 0.0F;
        sendUpdate(boss, phase, maxPhases, phaseLabel, fallback, "");
    }

    public static void sendUpdate(class_1297 boss, int phase, int maxPhases, String phaseLabel, float progress, String textureId) {
        sendUpdate(boss, phase, maxPhases, phaseLabel, progress, textureId, false);
    }

    public static void sendUpdate(class_1297 boss, int phase, int maxPhases, String phaseLabel, float progress, String textureId, boolean damageFlash) {
        if (boss.method_37908().field_9236) return;

        // Broadcast radius around the boss.
        class_238 box = boss.method_5829().method_1009(96, 48, 96);
        // The box grows by 96 blocks horizontally and 48 vertically on each side. Only players
        // passing the living check receive the update.
        List<class_3222> players = boss.method_37908().method_8390(
                class_3222.class,
                box,
                class_3222::method_5805
        );

        // Progress is clamped here because the payload stores whatever it is given, so 1.3 is sent
        // as 1.0. A null texture becomes empty text because the codec writes it as a string.
        float p = Math.max(0.0F, Math.min(1.0F, progress));
        BossHudUpdatePayload payload = new BossHudUpdatePayload(
                boss.method_5628(),
                boss.method_5476(),
                phase,
                maxPhases,
                phaseLabel,
            p,
            textureId == null ? "" : textureId,
                damageFlash
        );

        for (class_3222 pl : players) {
            ServerPlayNetworking.send(pl, payload);
        }
    }

    /**
     * Sends an update with the damage flash flag set.
     */
    public static void sendDamageFlash(class_1297 boss, int phase, int maxPhases, String phaseLabel, float progress, String textureId) {
        sendUpdate(boss, phase, maxPhases, phaseLabel, progress, textureId, true);
    }

    public static void sendRemove(class_1297 boss) {
        if (boss.method_37908().field_9236) return;
        // Removal uses a wider box, 128 by 64, with no living filter. Players who have drifted
        // past the update range, or who are dead, still clear the entry.
        class_238 box = boss.method_5829().method_1009(128, 64, 128);
        List<class_3222> players = boss.method_37908().method_8390(class_3222.class, box, p -> true);
        BossHudRemovePayload payload = new BossHudRemovePayload(boss.method_5628());
        for (class_3222 p : players) {
            ServerPlayNetworking.send(p, payload);
        }
    }
}
