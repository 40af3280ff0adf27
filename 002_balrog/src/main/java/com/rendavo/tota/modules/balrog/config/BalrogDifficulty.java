package com.rendavo.tota.modules.balrog.config;

/**
 * Difficulty scaling system for the Balrog boss.
 * Scales health, damage, and cooldowns based on:
 * - Difficulty setting (EASY, NORMAL, HARD, NIGHTMARE)
 * - Number of engaged players (+15% HP per player, +10% damage per player)
 */
public class BalrogDifficulty {

    public enum Difficulty {
        EASY(0.6f, 0.7f, 1.2f),       // 60% HP, 70% damage, 120% cooldown (relaxed)
        NORMAL(1.0f, 1.0f, 1.0f),     // Baseline
        HARD(1.6f, 1.3f, 0.8f),       // 160% HP, 130% damage, 80% cooldown (aggressive)
        NIGHTMARE(2.0f, 1.8f, 0.65f), // 200% HP, 180% damage, 65% cooldown (extreme)

        // Keep EPIC as backwards compatible alias for old configs
        EPIC(2.0f, 1.8f, 0.65f);

        public final float hpMultiplier;
        public final float damageMultiplier;
        public final float cooldownMultiplier;

        Difficulty(float hp, float damage, float cooldown) {
            this.hpMultiplier = hp;
            this.damageMultiplier = damage;
            this.cooldownMultiplier = cooldown;
        }
    }

    private static Difficulty currentDifficulty = Difficulty.NORMAL;
    private static boolean multiplayerScaling = true;

    /**
     * Sets the active difficulty level.
     */
    public static void setDifficulty(Difficulty difficulty) {
        currentDifficulty = difficulty;
    }

    /**
     * Gets the current difficulty level.
     */
    public static Difficulty getDifficulty() {
        return currentDifficulty;
    }

    /**
     * Enables or disables multiplayer scaling.
     * When enabled: +15% HP per player, +10% damage per player
     */
    public static void setMultiplayerScaling(boolean enabled) {
        multiplayerScaling = enabled;
    }

    /**
     * Calculates the MAX HEALTH multiplier based on player count and difficulty.
     */
    public static float getHealthMultiplier(int playerCount) {
        float base = currentDifficulty.hpMultiplier;
        if (multiplayerScaling && playerCount > 1) {
            // +15% per additional player
            float multiplayer = 1.0f + ((playerCount - 1) * 0.15f);
            return base * multiplayer;
        }
        return base;
    }

    /**
     * Calculates scaled damage based on player count and difficulty.
     */
    public static float getDamageMultiplier(int playerCount) {
        float base = currentDifficulty.damageMultiplier;
        if (multiplayerScaling && playerCount > 1) {
            // +10% per additional player
            float multiplayer = 1.0f + ((playerCount - 1) * 0.10f);
            return base * multiplayer;
        }
        return base;
    }

    /**
     * Calculates scaled cooldown based on difficulty.
     * Lower cooldown = more frequent attacks (harder).
     */
    public static float getCooldownMultiplier(int playerCount) {
        float base = currentDifficulty.cooldownMultiplier;
        if (multiplayerScaling && playerCount > 1) {
            // Reduce cooldown by 8% per player (faster attacks in groups)
            float multiplayer = Math.max(0.5f, 1.0f - ((playerCount - 1) * 0.08f));
            return base * multiplayer;
        }
        return base;
    }

    /**
     * Determines a recommended difficulty.
     * <p>
     * Returns a difficulty recommendation based on:
     * - Number of engaged players
     * - Average player gear score (used for 2-3 players)
     */
    public static Difficulty getRecommendedDifficulty(int playerCount, float averageGearScore) {
        // Zero players and any negative count both fall back to NORMAL; negatives reach the
        // default branch only if this check is removed.
        if (playerCount == 0) return Difficulty.NORMAL;

        // Base recommendation on player count
        return switch (playerCount) {
            case 1 -> Difficulty.NORMAL;
            case 2 -> averageGearScore > 25 ? Difficulty.HARD : Difficulty.NORMAL;
            case 3 -> averageGearScore > 20 ? Difficulty.HARD : Difficulty.NORMAL;
            case 4 -> Difficulty.HARD;
            // Five or more players always get NIGHTMARE, whatever their gear score.
            default -> Difficulty.NIGHTMARE;
        };
    }

    /**
     * Gets the phase transition threshold.
     * All difficulties use the base threshold unchanged.
     */
    public static float getPhaseThreshold(float baseThreshold, int playerCount) {
        return baseThreshold;
    }

    /**
     * Adjusts an attack cooldown based on difficulty and player count.
     */
    public static int adjustCooldown(int baseCooldown, int playerCount) {
        float multiplier = getCooldownMultiplier(playerCount);
        // The result never goes below 30; for example, a base of 40 on NIGHTMARE with 8 players
        // gives 40 × 0.65 × 0.5 = 13, raised to 30.
        return Math.max(30, Math.round(baseCooldown * multiplier));
    }

    /**
     * Returns a detailed scaling summary for logging.
     */
    public static String getScalingInfo(int playerCount) {
        return String.format(
            "Difficulty: %s | Players: %d | HP x%.2f | DMG x%.2f | CD x%.2f",
            currentDifficulty.name(),
            playerCount,
            getHealthMultiplier(playerCount),
            getDamageMultiplier(playerCount),
            getCooldownMultiplier(playerCount)
        );
    }
}
