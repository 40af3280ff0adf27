/*
 * Fabric entry point that registers the Balrog network payloads first. It then registers
 * TOTABalrogModule with the framework, initializes the framework, runs BalrogModule's own
 * registration and logs completion.
 */
package com.rendavo.tota.modules.balrog;

import com.rendavo.tota.core.framework.TOTAFramework;
import com.rendavo.tota.modules.balrog.integration.TOTABalrogModule;
import com.rendavo.tota.modules.balrog.network.BalrogPayloads;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TotABalrogMod implements ModInitializer {
    public static final String MODID = "tota_balrog";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        BalrogPayloads.register();
        TOTAFramework.registerModule(new TOTABalrogModule());
        TOTAFramework.init();
        BalrogModule.initialize();
        LOGGER.info("TotABalrog initialized");
    }
}
