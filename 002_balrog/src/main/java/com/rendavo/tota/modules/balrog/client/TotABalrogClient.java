/*
 * Client initializer that registers the Balrog renderer, the two particle factories, and the
 * force-look receiver with its per-tick hook. Each group sits in its own try block, so a failure
 * in one group is printed and the remaining groups still register.
 */
package com.rendavo.tota.modules.balrog.client;

import com.rendavo.tota.modules.balrog.client.particle.DarkSmokeParticle;
import com.rendavo.tota.modules.balrog.client.particle.FlameEmberParticle;
import com.rendavo.tota.modules.balrog.registry.ModEntities;
import com.rendavo.tota.modules.balrog.registry.ModParticles;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * Client-side registrations for TotA Balrog.
 */
public class TotABalrogClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        try {
            registerBalrogRenderer();
        } catch (Exception e) {
            System.err.println("[TotABalrog] Failed to register Balrog renderer: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // Each factory is built from its sprite set through the Factory constructor reference.
            ParticleFactoryRegistry.getInstance().register(ModParticles.DARK_SMOKE,
                    DarkSmokeParticle.Factory::new);
            ParticleFactoryRegistry.getInstance().register(ModParticles.FLAME_EMBER,
                    FlameEmberParticle.Factory::new);
        } catch (Exception e) {
            System.err.println("[TotABalrogClient] Failed to register particles: " + e);
            e.printStackTrace();
        }

        try {
            ForceLookHandler.register();
            // tick() runs at the end of every client tick; the receiver registered above is what
            // gives it a lock to apply.
            ClientTickEvents.END_CLIENT_TICK.register(client -> ForceLookHandler.tick());
        } catch (Exception e) {
            System.err.println("[TotABalrogClient] Failed to register force look handler: " + e);
            e.printStackTrace();
        }
    }

    private void registerBalrogRenderer() {
        // This inner try already catches Exception, so the catch around the call in
        // onInitializeClient never sees exceptions from this registration.
        try {
            EntityRendererRegistry.register(ModEntities.getBalrog(), BalrogRenderer::create);
        } catch (Exception e) {
            System.err.println("[TotABalrogClient] Failed to register renderer: " + e);
            e.printStackTrace();
        }
    }

}
