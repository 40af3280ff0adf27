package com.rendavo.tota.modules.balrog.config;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_3218;

/**
 * Multiplayer scaling system for the Balrog boss.
 * Handles player detection, difficulty adaptation, and group-based mechanics.
 * <p>
 * Provides utilities to:
 * - Count engaged players within combat range
 * - Calculate average gear score of players
 * - Adapt boss difficulty and attack frequency based on player count
 */
public class MultiplayerScaling {

    private static final double ENGAGEMENT_RANGE = 64.0; // Blocks to consider "engaged"

    /**
     * Counts the number of players engaged in combat with the boss.
     * Players must be:
     * - Within 64 blocks of the boss
     * - Alive and not spectating
     * - Not in creative mode
     */
    public static int getEngagedPlayerCount(class_3218 world, class_1309 boss) {
        if (world == null || boss == null) return 1;

        // The box is a cube that grows the boss hitbox by 64 blocks on each axis, not a spherical
        // range.
        class_238 engagementBox = boss.method_5829().method_1014(ENGAGEMENT_RANGE);

        long count = world.method_8390(class_1657.class, engagementBox, player ->
                player.method_5805() &&
                        !player.method_7325() &&
                        !player.method_7337()
        ).stream().count();

        // Never below 1, so scaling formulas that use (count − 1) don't go negative when no one is
        // nearby.
        return Math.max(1, (int) count);
    }

    /**
     * Calculates the average gear score (armor value) of engaged players.
     * Used to recommend difficulty.
     */
    public static float getAverageGearScore(class_3218 world, class_1309 boss) {
        // With no players this returns 0, while the player count returns 1, so a solo
        // recommendation still uses the one-player case.
        if (world == null || boss == null) return 0;

        class_238 engagementBox = boss.method_5829().method_1014(ENGAGEMENT_RANGE);
        List<class_1657> players = world.method_8390(class_1657.class, engagementBox, player ->
                player.method_5805() &&
                        !player.method_7325() &&
                        !player.method_7337()
        );

        if (players.isEmpty()) return 0;

        return (float) players.stream()
                .mapToDouble(p -> p.method_6096())
                .average()
                .orElse(0);
    }

    /**
     * Calculates the scaled boss max health for a given player count.
     */
    public static float getScaledMaxHealth(float baseHealth, int playerCount) {
        return baseHealth * BalrogDifficulty.getHealthMultiplier(playerCount);
    }

    /**
     * Calculates the scaled boss damage for a given player count.
     */
    public static float getScaledDamage(float baseDamage, int playerCount) {
        return baseDamage * BalrogDifficulty.getDamageMultiplier(playerCount);
    }

    /**
     * Calculates boss attack cooldown scaling.
     * Higher player count = faster attacks = shorter cooldowns
     */
    public static int getScaledCooldown(int baseCooldown, int playerCount) {
        return BalrogDifficulty.adjustCooldown(baseCooldown, playerCount);
    }

    /**
     * Gets the phase transition threshold.
     * The base threshold is returned unchanged regardless of player count.
     */
    public static float getScaledPhaseThreshold(float baseThreshold, int playerCount) {
        return baseThreshold;
    }

    /**
     * Calculates the interval for special attacks based on player count.
     * More players = more frequent special attacks.
     */
    public static int getScaledPillarInterval(int baseInterval, int playerCount) {
        // 10% faster per additional player
        float multiplier = 1.0f - ((playerCount - 1) * 0.1f);
        return Math.max(40, Math.round(baseInterval * multiplier));
    }

    /**
     * Calculates flame pool spawn interval scaling.
     */
    public static int getScaledPoolInterval(int baseInterval, int playerCount) {
        // 8% faster per additional player
        float multiplier = 1.0f - ((playerCount - 1) * 0.08f);
        return Math.max(60, Math.round(baseInterval * multiplier));
    }

    /**
     * Whether AOE hazards (pillars, flame pools) should spawn additional waves
     * based on player count.
     */
    public static boolean shouldSpawnExtraHazards(int playerCount) {
        return playerCount >= 3; // Extra hazards for 3+ players
    }

    /**
     * Calculates the bonus healing from phase transitions based on player count.
     * More powerful groups = stronger second wind.
     */
    public static float getPhaseTransitionHealBonus(int playerCount) {
        // This applies regardless of the multiplayer scaling flag; for example, 5 players give
        // 1.2.
        return 1.0f + ((playerCount - 1) * 0.05f); // +5% heal per player
    }

    /**
     * Calculates the disengagement threshold for the boss.
     * More players = higher disengagement threshold.
     */
    public static int getDisengagementThreshold(int baseThreshold, int playerCount) {
        return baseThreshold + ((playerCount - 1) * 100); // +100 per additional player
    }

    /**
     * Recommends a difficulty based on engaged player count and average gear score.
     */
    public static BalrogDifficulty.Difficulty recommendDifficulty(class_3218 world, class_1309 boss) {
        int playerCount = getEngagedPlayerCount(world, boss);
        float gearScore = getAverageGearScore(world, boss);

        return BalrogDifficulty.getRecommendedDifficulty(playerCount, gearScore);
    }

    /**
     * Gets debug information about current scaling.
     */
    public static String getScalingDebugInfo(class_3218 world, class_1309 boss) {
        int playerCount = getEngagedPlayerCount(world, boss);
        float gearScore = getAverageGearScore(world, boss);
        // This finds the players again, so the three queries may see slightly different player
        // sets.
        BalrogDifficulty.Difficulty recommended = recommendDifficulty(world, boss);

        return String.format(
            "[BalrogScaling] Players: %d | Avg Gear: %.1f | Recommended: %s | %s",
            playerCount, gearScore, recommended.name(), BalrogDifficulty.getScalingInfo(playerCount)
        );
    }
}
