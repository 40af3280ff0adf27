/*
 * Converts Searing Brand effect levels to stacks and back: a stack count is the effect amplifier
 * plus one, a null lookup gives 0, and writers cap the count at SearingBrandEffect.MAX_STACKS.
 */
package com.rendavo.tota.modules.balrog.world.util;

import com.rendavo.tota.modules.balrog.registry.ModStatusEffects;
import com.rendavo.tota.modules.balrog.world.effect.SearingBrandEffect;

import net.minecraft.class_1293;
import net.minecraft.class_1309;

public final class SearingBrand {
    private SearingBrand() {}

    public static int getStacks(class_1309 target) {
        class_1293 inst = target.method_6112(ModStatusEffects.SEARING_BRAND);
        if (inst == null) return 0;
        return inst.method_5578() + 1; // amplifier 0 = level 1
    }

    public static float applyFireVulnerability(class_1309 target, float fireBaseDamage) {
        int s = getStacks(target);
        if (s <= 0) return fireBaseDamage;
        // Example: 25 stacks gives 1.25, so 4 damage becomes 5.
        float mult = 1.0f + (s / 100.0f); // +1% per stack
        return fireBaseDamage * mult;
    }

    public static void applyOrIncrease(class_1309 target, int stacksToAdd, int durationTicks) {
        int current = getStacks(target);
        // Example: 20 stacks plus 8 caps at 25, stored as amplifier 24; the fresh effect carries
        // durationTicks rather than the old duration.
        int newCount = Math.min(SearingBrandEffect.MAX_STACKS, current + stacksToAdd);
        target.method_6092(new class_1293(ModStatusEffects.SEARING_BRAND, durationTicks, newCount - 1, true, true, true));
    }

    public static void applyMax(class_1309 target, int durationTicks) {
        target.method_6092(new class_1293(ModStatusEffects.SEARING_BRAND, durationTicks, SearingBrandEffect.MAX_STACKS - 1, true, true, true)); // amplifier 24 => level 25
    }
}
