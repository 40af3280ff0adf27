/*
 * Registers the update and remove payload types with their codecs for server-to-client play
 * traffic, which has to happen before either payload is sent.
 */
package com.rendavo.tota.core.framework.boss;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class BossHudPayloads {
    private BossHudPayloads() {}

    /**
     * Registers payload types.
     */
    public static void register() {
        // S2C only
        PayloadTypeRegistry.playS2C().register(BossHudUpdatePayload.ID, BossHudUpdatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BossHudRemovePayload.ID, BossHudRemovePayload.CODEC);
    }
}
