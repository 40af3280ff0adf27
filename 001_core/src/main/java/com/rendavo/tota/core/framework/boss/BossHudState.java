/*
 * Immutable client HUD entry for one boss, with helpers that derive the shown label and the bar
 * fill.
 */
package com.rendavo.tota.core.framework.boss;

public final class BossHudState {
    public final int entityId;
    public final String name;
    public final int phase;
    public final int maxPhases;
    public final String phaseLabel;

    public BossHudState(int entityId, String name, int phase, int maxPhases, String phaseLabel) {
        this.entityId = entityId;
        this.name = name;
        this.phase = phase;
        this.maxPhases = maxPhases;
        this.phaseLabel = phaseLabel;
    }

    public String displayPhaseLabel() {
        if (phaseLabel != null && !phaseLabel.isEmpty()) return phaseLabel;
        // With no custom label, phase 2 of 3 reads "Phase 2/3" and a single-phase boss reads just
        // "Phase 1".
        return maxPhases > 1 ? ("Phase " + phase + "/" + maxPhases) : ("Phase " + phase);
    }

    public float phaseFill() {
        if (maxPhases <= 0) return 0f;
        // A max of zero or less returns 0. Otherwise phase/max is clamped, so phase 5 of 4 gives
        // 1.
        return Math.max(0f, Math.min(1f, (float) phase / maxPhases));
    }
}
