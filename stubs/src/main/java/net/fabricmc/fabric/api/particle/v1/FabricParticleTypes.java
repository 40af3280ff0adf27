// Stand-in for Fabric API net.fabricmc.fabric.api.particle.v1.FabricParticleTypes: makes particle types for mods.
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.class_2400;

public final class FabricParticleTypes {
    private FabricParticleTypes() {}

    public static class_2400 simple() { return simple(false); }

    public static class_2400 simple(boolean alwaysSpawn) { return new class_2400(alwaysSpawn); }
}
