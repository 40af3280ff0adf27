package com.rendavo.tota.modules.balrog.world.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Searing Brand: increases fire damage taken by the target by 1% per stack, up to 25%.
 * This is a client-visible marker effect; the actual amplification is applied in damage handling.
 */
public class SearingBrandEffect extends class_1291 {
    // Cap at +25% at level 25 -> level index up to 24
    public static final int MAX_STACKS = 25;

    /**
     * Harmful-category effect with an orange tint; it changes nothing itself, SearingBrand reads
     * its amplifier to scale damage.
     */
    public SearingBrandEffect() {
        super(class_4081.field_18272, 0xFF6A00);
    }
}
