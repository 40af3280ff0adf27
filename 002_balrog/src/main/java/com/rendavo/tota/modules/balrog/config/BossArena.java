package com.rendavo.tota.modules.balrog.config;

import net.minecraft.class_2338;
import net.minecraft.class_238;

/**
 * Arena system for containing the Balrog boss fight.
 * Provides spatial context for the boss to manage attacks and behaviors.
 */
public class BossArena {

    private final class_2338 centerPos;
    private final int radiusBlocks;
    private final int minHeightY;
    private final int maxHeightY;
    private final boolean enableFallDamage;
    private final boolean enablePlayerDamage;

    public BossArena(class_2338 centerPos, int radiusBlocks, int minHeightY, int maxHeightY) {
        this.centerPos = centerPos;
        this.radiusBlocks = radiusBlocks;
        this.minHeightY = minHeightY;
        this.maxHeightY = maxHeightY;
        this.enableFallDamage = true;
        this.enablePlayerDamage = false;
    }

    public BossArena(class_2338 centerPos, int radiusBlocks, int minHeightY, int maxHeightY,
                     boolean enableFallDamage, boolean enablePlayerDamage) {
        this.centerPos = centerPos;
        this.radiusBlocks = radiusBlocks;
        this.minHeightY = minHeightY;
        this.maxHeightY = maxHeightY;
        this.enableFallDamage = enableFallDamage;
        this.enablePlayerDamage = enablePlayerDamage;
    }

    /**
     * Checks if a position is within the arena bounds.
     */
    public boolean isInside(class_2338 pos) {
        // The arena is a cylinder: the distance check uses only X and Z, and the Y bounds are
        // checked on their own.
        double dx = pos.method_10263() - centerPos.method_10263();
        double dz = pos.method_10260() - centerPos.method_10260();
        double distanceSquared = dx * dx + dz * dz;
        // This is computed in int before widening, so a radius above about 46340 overflows.
        double radiusSquared = radiusBlocks * radiusBlocks;
        boolean inHorizontal = distanceSquared <= radiusSquared;
        boolean inVertical = pos.method_10264() >= minHeightY && pos.method_10264() <= maxHeightY;

        return inHorizontal && inVertical;
    }

    /**
     * Gets the center position of the arena.
     */
    public class_2338 getCenterPos() {
        return centerPos;
    }

    /**
     * Gets the bounding box that encompasses the entire arena.
     */
    public class_238 getBoundingBox() {
        // The box is an axis-aligned square around the circular arena, so its corners lie outside
        // the area that isInside() accepts.
        return new class_238(
            centerPos.method_10263() - radiusBlocks,
            minHeightY,
            centerPos.method_10260() - radiusBlocks,
            centerPos.method_10263() + radiusBlocks,
            maxHeightY,
            centerPos.method_10260() + radiusBlocks
        );
    }

    /**
     * Gets the distance from arena center to a position.
     */
    public double getDistance(class_2338 pos) {
        return Math.sqrt(centerPos.method_10262(pos));
    }

    /**
     * Gets the arena radius in blocks.
     */
    public int getRadius() {
        return radiusBlocks;
    }

    /**
     * Whether fall damage should be enabled inside the arena.
     */
    public boolean isFallDamageEnabled() {
        return enableFallDamage;
    }

    /**
     * Whether player-to-player damage (PvP) is allowed in the arena.
     */
    public boolean isPlayerDamageEnabled() {
        return enablePlayerDamage;
    }

    /**
     * Gets the recommended spawn position at arena center.
     */
    public class_2338 getCenterTeleportPos() {
        // Two blocks above the center, one higher than getSafeSpawnPos().
        return centerPos.method_10086(2);
    }

    /**
     * Gets the recommended safe spawn position (slightly above ground).
     */
    public class_2338 getSafeSpawnPos() {
        return centerPos.method_10086(1);
    }

    @Override
    public String toString() {
        return String.format("Arena[center: %s, radius: %d, height: %d-%d, fall: %b, pvp: %b]",
            centerPos, radiusBlocks, minHeightY, maxHeightY, enableFallDamage, enablePlayerDamage);
    }

    /**
     * Builder for creating arena instances with custom values.
     */
    public static class Builder {
        private class_2338 centerPos;
        private int radiusBlocks = 50;
        private int minHeightY;
        private int maxHeightY;
        private boolean enableFallDamage = true;
        private boolean enablePlayerDamage = false;

        public Builder at(class_2338 pos) {
            this.centerPos = pos;
            // By default the arena spans from the center's Y up to 50 blocks above it; call
            // height() after at(), or at() will overwrite the range.
            this.minHeightY = pos.method_10264();
            this.maxHeightY = pos.method_10264() + 50;
            return this;
        }

        public Builder radius(int blocks) {
            this.radiusBlocks = blocks;
            return this;
        }

        public Builder height(int min, int max) {
            this.minHeightY = min;
            this.maxHeightY = max;
            return this;
        }

        public Builder fallDamage(boolean enabled) {
            this.enableFallDamage = enabled;
            return this;
        }

        public Builder playerDamage(boolean enabled) {
            this.enablePlayerDamage = enabled;
            return this;
        }

        public BossArena build() {
            // Only the center is required; the radius defaults to 50 and the height range comes
            // from at().
            if (centerPos == null) {
                throw new IllegalStateException("Arena center position not set");
            }
            return new BossArena(centerPos, radiusBlocks, minHeightY, maxHeightY,
                               enableFallDamage, enablePlayerDamage);
        }
    }
}
