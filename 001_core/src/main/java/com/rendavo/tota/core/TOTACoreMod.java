package com.rendavo.tota.core;

import com.rendavo.tota.core.framework.boss.BossHudPayloads;
import com.rendavo.tota.core.framework.network.SyncQueue;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TOTACoreMod implements ModInitializer {
    public static final String MODID = "tota_core";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        // The boss HUD payload types are registered first, before the sync queue and framework
        // setup run.
        BossHudPayloads.register();
        // Initialize the sync queue
        SyncQueue.init();
        com.rendavo.tota.core.framework.TOTAFramework.init();

    	LOGGER.info("TOTA Core initialized");
    }
}
