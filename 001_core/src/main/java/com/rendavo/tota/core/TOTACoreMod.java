/*
 * Server-side entry point: registers the boss HUD network payloads, starts the sync queue and runs
 * framework setup. It then bridges Fabric's server-started and end-of-tick callbacks into
 * EventSystem, so listeners registered there receive ServerStartedEvent on each start and
 * ServerTickEvent after every server tick.
 */
package com.rendavo.tota.core;

import com.rendavo.tota.core.api.EventSystem;
import com.rendavo.tota.core.framework.boss.BossHudPayloads;
import com.rendavo.tota.core.framework.event.ServerStartedEvent;
import com.rendavo.tota.core.framework.event.ServerTickEvent;
import com.rendavo.tota.core.framework.network.SyncQueue;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TOTACoreMod implements ModInitializer {
    public static final String MODID = "tota_core";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        BossHudPayloads.register();
        // Initialize the sync queue
        SyncQueue.init();
        com.rendavo.tota.core.framework.TOTAFramework.init();
        // Runs after the framework-package init above; it posts FrameworkInitializedEvent and runs
        // the modules registered up to this point.
        TOTAFramework.initialize();
        ServerLifecycleEvents.SERVER_STARTED.register(server -> EventSystem.post(new ServerStartedEvent(server)));
        ServerTickEvents.END_SERVER_TICK.register(server -> EventSystem.post(new ServerTickEvent(server)));

    	LOGGER.info("TOTA Core initialized");
    }
}
