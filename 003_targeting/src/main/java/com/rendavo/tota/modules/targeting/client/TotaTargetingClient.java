/*
 * Runs at client start-up, logging before and after setup: it loads the tab-target configuration,
 * then registers the keybinds, the HUD renderer and the first-person target indicator, in that
 * order.
 */
package com.rendavo.tota.modules.targeting.client;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.render.FirstPersonTargetIndicator;
import com.rendavo.tota.modules.targeting.client.render.TabTargetHudRenderer;
import com.rendavo.tota.modules.targeting.client.render.TabTargetKeybinds;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TOTA Targeting Module -- client-side entry point.
 *
 * <p>Orchestrates initialization of the first-person target indicator, third-person
 * tab-targeting system, and related keybinds.</p>
 */
public class TotaTargetingClient implements ClientModInitializer {

	public static final Logger LOGGER = LoggerFactory.getLogger("tota_targeting_client");

	@Override
	public void onInitializeClient() {
		LOGGER.info("Initializing TOTA Targeting Client");

		// The config is loaded before any register call, so any registration code that reads it
		// sees the loaded values.
		TabTargetConfig.load();
		TabTargetKeybinds.register();
		TabTargetHudRenderer.register();
		FirstPersonTargetIndicator.register();

		LOGGER.info("TOTA Targeting Client initialized");
	}
}
