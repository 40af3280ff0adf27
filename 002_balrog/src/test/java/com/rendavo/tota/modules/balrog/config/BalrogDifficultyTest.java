/*
 * Pins the multipliers BalrogDifficulty derives from the static difficulty level and a player
 * count. Health, damage and cooldown each start from the level's base factor. With multiplayer
 * scaling on, each changes by a fixed step for every player beyond the first. Each test sets the
 * level itself, and the after-each hook restores NORMAL with scaling on.
 */
package com.rendavo.tota.modules.balrog.config;

import static com.rendavo.tota.modules.balrog.config.BalrogDifficulty.Difficulty.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BalrogDifficultyTest {
    private static final float EPS = 1e-5f;

    @AfterEach
    void reset() {
        BalrogDifficulty.setDifficulty(NORMAL);
        BalrogDifficulty.setMultiplayerScaling(true);
    }

    @Test
    void healthGrowsFifteenPercentPerExtraPlayerOnTopOfTheDifficulty() {
        BalrogDifficulty.setDifficulty(HARD);
        assertEquals(1.6f, BalrogDifficulty.getHealthMultiplier(1), EPS);
        // Zero players counts like one; at 3 players the two extra players add 2 * 15%, giving 1.6
        // * 1.3.
        assertEquals(1.6f, BalrogDifficulty.getHealthMultiplier(0), EPS);
        assertEquals(1.6f * 1.3f, BalrogDifficulty.getHealthMultiplier(3), EPS);

        BalrogDifficulty.setDifficulty(EPIC); // legacy alias of NIGHTMARE
        // EPIC's health base is 2.0, and one extra player adds 15%.
        assertEquals(2.0f * 1.15f, BalrogDifficulty.getHealthMultiplier(2), EPS);
    }

    @Test
    void damageGrowsTenPercentPerExtraPlayer() {
        BalrogDifficulty.setDifficulty(NIGHTMARE);
        assertEquals(1.8f, BalrogDifficulty.getDamageMultiplier(1), EPS);
        assertEquals(1.8f * 1.1f, BalrogDifficulty.getDamageMultiplier(2), EPS);
    }

    @Test
    void cooldownShrinksEightPercentPerExtraPlayerDownToHalf() {
        BalrogDifficulty.setDifficulty(EASY);
        assertEquals(1.2f, BalrogDifficulty.getCooldownMultiplier(1), EPS);
        // 3 players take 2 * 8% off, giving 0.84; at 8 players, 7 * 8% would leave 0.44, which is
        // below the 0.5 floor.
        assertEquals(1.2f * 0.84f, BalrogDifficulty.getCooldownMultiplier(3), EPS);
        assertEquals(1.2f * 0.5f, BalrogDifficulty.getCooldownMultiplier(8), EPS);
    }

    @Test
    void withoutMultiplayerScalingOnlyTheDifficultyCounts() {
        BalrogDifficulty.setDifficulty(HARD);
        BalrogDifficulty.setMultiplayerScaling(false);
        assertEquals(1.6f, BalrogDifficulty.getHealthMultiplier(4), EPS);
        // HARD's bare factors are 1.6 health, 1.3 damage and 0.8 cooldown, whatever the player
        // count.
        assertEquals(1.3f, BalrogDifficulty.getDamageMultiplier(4), EPS);
        assertEquals(0.8f, BalrogDifficulty.getCooldownMultiplier(4), EPS);
    }

    @Test
    void adjustedCooldownIsRoundedAndNeverBelowThirty() {
        BalrogDifficulty.setDifficulty(HARD);
        assertEquals(147, BalrogDifficulty.adjustCooldown(200, 2)); // 200 * 0.8 * 0.92 = 147.2
        BalrogDifficulty.setDifficulty(NIGHTMARE);
        assertEquals(30, BalrogDifficulty.adjustCooldown(40, 8)); // 40 * 0.65 * 0.5 = 13
    }

    @Test
    void recommendationFollowsPlayerCountAndGearScore() {
        // 0 or 1 player stays NORMAL even with a gear score of 100.
        assertEquals(NORMAL, BalrogDifficulty.getRecommendedDifficulty(0, 100));
        assertEquals(NORMAL, BalrogDifficulty.getRecommendedDifficulty(1, 100));
        // 2 players need a gear score above 25, and 3 players above 20, to lift NORMAL to HARD;
        // from 4 players the count alone gives HARD, and 5 give NIGHTMARE with no gear.
        assertEquals(NORMAL, BalrogDifficulty.getRecommendedDifficulty(2, 25));
        assertEquals(HARD, BalrogDifficulty.getRecommendedDifficulty(2, 25.5f));
        assertEquals(NORMAL, BalrogDifficulty.getRecommendedDifficulty(3, 20));
        assertEquals(HARD, BalrogDifficulty.getRecommendedDifficulty(3, 20.5f));
        assertEquals(HARD, BalrogDifficulty.getRecommendedDifficulty(4, 0));
        assertEquals(NIGHTMARE, BalrogDifficulty.getRecommendedDifficulty(5, 0));
    }
}
