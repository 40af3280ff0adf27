/*
 * Creates two simple particle types when the class loads, and registers them under
 * tota_balrog:dark_smoke and tota_balrog:flame_ember when init() runs.
 */
package com.rendavo.tota.modules.balrog.registry;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModParticles {

    private ModParticles() {}

    /**
     * The objects exist from class load, but they have no registry id until init() registers them.
     */
    public static final class_2400 DARK_SMOKE =
            FabricParticleTypes.simple();

    public static final class_2400 FLAME_EMBER =
            FabricParticleTypes.simple();

    public static void init() {
        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("tota_balrog", "dark_smoke"),
                DARK_SMOKE
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("tota_balrog", "flame_ember"),
                FLAME_EMBER
        );
    }
}
