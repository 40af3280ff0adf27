package com.rendavo.tota.modules.targeting;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TOTA Targeting Module — common entry point.
 *
 * <p>Only logs initialization; the client-side setup happens in
 * {@link com.rendavo.tota.modules.targeting.client.TotaTargetingClient}.</p>
 */
public class TotaTargetingMod implements ModInitializer {

    public static final String MODID = "tota_targeting";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        // The two log lines bracket an empty body; this entry point sets up nothing else, and
        // client setup lives in the client initializer.
        LOGGER.info("Initializing TOTA Targeting Module");
        LOGGER.info("TOTA Targeting Module initialized");
    }
}
