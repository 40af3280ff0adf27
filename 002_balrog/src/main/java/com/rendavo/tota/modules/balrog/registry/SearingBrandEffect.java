package com.rendavo.tota.modules.balrog.registry;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * The colour argument sets the effect's display tint.
 */
public class SearingBrandEffect extends class_1291 {

    public SearingBrandEffect() {
        // The first argument is the effect category.
        super(class_4081.field_18272, 0xFF4A1A);
    }

    // No per-tick behaviour; the effect only marks its target.
    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Returning false means no per-tick update runs at any duration or amplifier.
        return false;
    }
}
