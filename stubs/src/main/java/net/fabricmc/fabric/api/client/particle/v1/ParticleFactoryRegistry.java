// Stand-in for Fabric API net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry: keeps the particle
// factory of each particle type; the factory gets a sprite provider over the textures that the type's
// assets/<namespace>/particles/<path>.json lists.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_4002;
import net.minecraft.class_707;
import net.minecraft.standin.ParticleFactories;

public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    private ParticleFactoryRegistry() {
    }

    public static ParticleFactoryRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> constructor) {
        ParticleFactories.PENDING.put(type, constructor::create);
    }

    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(class_4002 provider);
    }
}
