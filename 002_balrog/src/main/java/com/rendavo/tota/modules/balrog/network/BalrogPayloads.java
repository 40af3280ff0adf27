/*
 * Registers the force-look payload type so it can be sent from server to clients.
 */
package com.rendavo.tota.modules.balrog.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class BalrogPayloads {
    private BalrogPayloads() {}

    /** Registers the server-to-client payload types. */
    public static void register() {
        // Pairs the payload's ID with its CODEC in the server-to-client registry.
        PayloadTypeRegistry.playS2C().register(
                ForceLookPayload.ID,
                ForceLookPayload.CODEC
        );
    }
}
