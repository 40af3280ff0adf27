/*
 * Client entry point: registers the custom shaders, then the client receivers for boss HUD update
 * and remove packets.
 */
package com.rendavo.tota.core.client;

import com.rendavo.tota.core.client.boss.BossHudClientNet;
import com.rendavo.tota.core.client.shader.TotaShaders;

import net.fabricmc.api.ClientModInitializer;

public class TOTACoreClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        TotaShaders.register();
        BossHudClientNet.register();
    }
}
