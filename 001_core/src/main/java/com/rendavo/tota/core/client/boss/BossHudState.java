/*
 * Mutable HUD record for one boss, keyed by entity id, holding its name, phase data, progress,
 * texture id and last update time.
 */
package com.rendavo.tota.core.client.boss;

import net.minecraft.class_2561;
import net.minecraft.class_3532;

public final class BossHudState {

    public int entityId;
    public class_2561 bossName;
    public int phase;
    public int maxPhases;
    public String phaseLabel;
    public float progress;
    public String textureId;
    public long lastUpdateMs;

    public BossHudState(int entityId, class_2561 bossName, int phase, int maxPhases, String phaseLabel, float progress, String textureId, long lastUpdateMs) {
        this.entityId = entityId;
        this.bossName = bossName;
        this.phase = phase;
        // Values below 1, including 0 and negatives, become 1. Progress is clamped into 0..1, so
        // 1.4 is stored as 1.0.
        this.maxPhases = Math.max(1, maxPhases);
        this.phaseLabel = phaseLabel;
        this.progress = class_3532.method_15363(progress, 0.0F, 1.0F);
        this.textureId = textureId == null ? "" : textureId;
        this.lastUpdateMs = lastUpdateMs;
    }
}
