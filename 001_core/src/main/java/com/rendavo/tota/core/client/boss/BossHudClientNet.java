/*
 * Installs the client receivers for boss HUD packets. An update copies the payload fields on the
 * networking thread, then on the client thread replaces the whole BossHudState and arms the
 * matching effect counters in BossHudClientState. A remove clears the state only when it belongs
 * to the same entity.
 */
package com.rendavo.tota.core.client.boss;

import com.rendavo.tota.core.framework.boss.BossHudRemovePayload;
import com.rendavo.tota.core.framework.boss.BossHudUpdatePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;

public final class BossHudClientNet {
    private BossHudClientNet() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(BossHudUpdatePayload.ID, (payload, context) -> {
            // Extract values before handing off to the client thread
            int entityId = payload.entityId();
            class_2561 name = payload.bossName();
            int phase = payload.phase();
            int maxPhases = payload.maxPhases();
            String phaseLabel = payload.phaseLabel();
            float progress = payload.progress();
            String textureId = payload.textureId();
            boolean damageFlash = payload.damageFlash();

            context.client().execute(() -> {
                // Parse roar flag embedded in texture id ('#roar')
                String rawTex = textureId == null ? "" : textureId;
                // Every "#roar" occurrence is stripped from the stored texture id:
                // "boss/fire#roar" gives roar true and "boss/fire", and a null id becomes empty
                // with no roar.
                boolean roar = rawTex.contains("#roar");
                String cleanedTex = rawTex.replace("#roar", "");
                // The previous state is read before set so the phase check below compares against
                // the last update; with no earlier state the ember burst always fires.
                BossHudState prev = BossHudClientState.get();
                BossHudClientState.set(new BossHudState(
                    entityId,
                    name,
                    phase,
                    maxPhases,
                    phaseLabel,
                    progress,
                    cleanedTex,
                    System.currentTimeMillis()
                ));
                if (roar) BossHudClientState.triggerHeatBloom();
                // Phase burst if phase changed
                if (prev == null || prev.phase != phase) {
                    BossHudClientState.triggerEmberBurst();
                }
                if (damageFlash) BossHudClientState.triggerDamageFlash();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(BossHudRemovePayload.ID, (payload, context) -> {
            int entityId = payload.entityId();
            // A remove for an entity other than the one currently shown leaves the HUD untouched.
            context.client().execute(() -> BossHudClientState.clearIfMatches(entityId));
        });
    }
}
