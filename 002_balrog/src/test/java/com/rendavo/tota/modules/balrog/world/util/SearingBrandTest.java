/*
 * Checks SearingBrand's stack count, held as the SEARING_BRAND effect on a player, and the fire
 * damage bonus that count grants.
 */
package com.rendavo.tota.modules.balrog.world.util;

import static org.junit.jupiter.api.Assertions.*;

import com.rendavo.tota.modules.balrog.registry.ModStatusEffects;

import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class SearingBrandTest {
    private final MinecraftServer server = new MinecraftServer(new class_5455(Map.of()));
    private final class_3222 target = new class_3222(server, server.method_30002(), "Target");

    private class_1293 brand() {
        return target.method_6112(ModStatusEffects.SEARING_BRAND);
    }

    @Test
    void stacksAddUpToTwentyFiveAndEachApplicationRestartsTheDuration() {
        assertEquals(0, SearingBrand.getStacks(target));

        SearingBrand.applyOrIncrease(target, 3, 100);
        assertEquals(3, SearingBrand.getStacks(target));
        // The effect's method_5578 value is the stack count minus one.
        assertEquals(2, brand().method_5578());

        SearingBrand.applyOrIncrease(target, 1, 40);
        assertEquals(4, SearingBrand.getStacks(target));
        // The shorter 40 replaces the remaining duration instead of the longer 100 being kept.
        assertEquals(40, brand().method_5584());

        SearingBrand.applyOrIncrease(target, 30, 100);
        // 3 + 1 + 30 would make 34, which is capped at 25.
        assertEquals(25, SearingBrand.getStacks(target));
        assertEquals(24, brand().method_5578());
    }

    @Test
    void fireDamageGrowsOnePercentPerStack() {
        // With no brand, the damage is returned unchanged.
        assertEquals(8f, SearingBrand.applyFireVulnerability(target, 8f));

        SearingBrand.applyOrIncrease(target, 10, 100);
        // 10 stacks add 10%, so 8 * 1.1 = 8.8; at the 25 cap, 8 * 1.25 = 10.
        assertEquals(8.8f, SearingBrand.applyFireVulnerability(target, 8f), 1e-5f);

        SearingBrand.applyMax(target, 100);
        assertEquals(25, SearingBrand.getStacks(target));
        assertEquals(10f, SearingBrand.applyFireVulnerability(target, 8f), 1e-5f);
    }
}
