/*
 * Checks MultiplayerScaling, which scales boss stats through BalrogDifficulty's current level and
 * shrinks hazard intervals per extra player, plus the group rules that ignore the scaling flag.
 */
package com.rendavo.tota.modules.balrog.config;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MultiplayerScalingTest {
    private static final float EPS = 1e-3f;

    @AfterEach
    void reset() {
        BalrogDifficulty.setDifficulty(BalrogDifficulty.Difficulty.NORMAL);
        BalrogDifficulty.setMultiplayerScaling(true);
    }

    @Test
    void bossStatsFollowTheActiveDifficultyAndPlayerCount() {
        BalrogDifficulty.setDifficulty(BalrogDifficulty.Difficulty.HARD);
        // 4 players on HARD give health 1.6 * (1 + 3 * 0.15), damage 1.3 * (1 + 3 * 0.1) and
        // cooldown 100 * 0.8 * 0.76 = 60.8, rounded to 61.
        assertEquals(500f * 1.6f * 1.45f, MultiplayerScaling.getScaledMaxHealth(500f, 4), EPS);
        assertEquals(10f * 1.3f * 1.3f, MultiplayerScaling.getScaledDamage(10f, 4), EPS);
        assertEquals(61, MultiplayerScaling.getScaledCooldown(100, 4));
    }

    @Test
    void hazardIntervalsShrinkPerExtraPlayerDownToTheirFloors() {
        assertEquals(200, MultiplayerScaling.getScaledPillarInterval(200, 1));
        // Pillars lose 10% per extra player (3 players: 200 * 0.8 = 160) and stop at 40; pools
        // lose 8% (200 * 0.84 = 168) and stop at 60.
        assertEquals(160, MultiplayerScaling.getScaledPillarInterval(200, 3));
        assertEquals(40, MultiplayerScaling.getScaledPillarInterval(200, 10));

        assertEquals(200, MultiplayerScaling.getScaledPoolInterval(200, 1));
        assertEquals(168, MultiplayerScaling.getScaledPoolInterval(200, 3));
        assertEquals(60, MultiplayerScaling.getScaledPoolInterval(200, 10));
    }

    @Test
    void groupRulesIgnoreTheScalingFlag() {
        BalrogDifficulty.setMultiplayerScaling(false);
        assertFalse(MultiplayerScaling.shouldSpawnExtraHazards(2));
        assertTrue(MultiplayerScaling.shouldSpawnExtraHazards(3));
        assertEquals(1.2f, MultiplayerScaling.getPhaseTransitionHealBonus(5), EPS);
        assertEquals(700, MultiplayerScaling.getDisengagementThreshold(400, 4));
    }

    @Test
    void withoutWorldOrBossOnePlayerWithNoGearIsAssumed() {
        // With a null world and boss, the counts fall back to one player and a gear score of 0,
        // which recommends NORMAL.
        assertEquals(1, MultiplayerScaling.getEngagedPlayerCount(null, null));
        assertEquals(0f, MultiplayerScaling.getAverageGearScore(null, null));
        assertEquals(BalrogDifficulty.Difficulty.NORMAL, MultiplayerScaling.recommendDifficulty(null, null));
    }
}
