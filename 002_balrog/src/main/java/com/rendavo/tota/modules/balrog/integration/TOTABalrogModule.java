/*
 * Bootstraps the Balrog module when the framework initializes it. It loads and logs the config,
 * then runs each registry's setup in sequence, and sets up the world hazard last. The sequence
 * matters because ModItems.register() fetches the Balrog entity type through
 * ModEntities.getBalrog(). That call throws IllegalStateException unless ModEntities.register()
 * has already run.
 */
package com.rendavo.tota.modules.balrog.integration;

import com.rendavo.tota.core.framework.TOTAFramework;
import com.rendavo.tota.core.framework.TOTAModule;
import com.rendavo.tota.modules.balrog.config.BalrogConfig;
import com.rendavo.tota.modules.balrog.registry.ModDamageTypes;
import com.rendavo.tota.modules.balrog.registry.ModEntities;
import com.rendavo.tota.modules.balrog.registry.ModItems;
import com.rendavo.tota.modules.balrog.registry.ModParticles;
import com.rendavo.tota.modules.balrog.registry.ModSounds;
import com.rendavo.tota.modules.balrog.registry.ModStatusEffects;
import com.rendavo.tota.modules.balrog.world.hazard.MoltenWakeHazard;

public class TOTABalrogModule implements TOTAModule {

    @Override
    public String id() {
        // Also used as the bracketed prefix in both log lines below.
        return "tota_balrog";
    }

    @Override
    public void onInitialize(TOTAFramework.Context ctx) {
        ctx.logger().info("[{}] Initializing Balrog module...", id());

        // Load config first
        BalrogConfig cfg = BalrogConfig.load();
        // The config is only logged here, through its string form.
        ctx.logger().info("{}", cfg);

        // Register status effects
        ModStatusEffects.init();

        // Register sounds
        ModSounds.register();

        // Register damage types
        ModDamageTypes.register();

        // Register particles
        ModParticles.init();

        // Register entities
        ModEntities.register();

        // Register items
        ModItems.register();

        // Initialize world hazards
        MoltenWakeHazard.init();

        ctx.logger().info("[{}] Balrog module initialized successfully", id());
    }
}
