/*
 * Holds the single active boss HUD state, or null, plus three effect countdowns read by the HUD.
 * Each trigger resets its counter to a fixed length rather than adding to it, and each consume
 * call steps the counter down by one.
 */
package com.rendavo.tota.core.client.boss;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Simple client-side state holder for the active boss HUD.
 */
public final class BossHudClientState {
    private static final AtomicReference<BossHudState> STATE = new AtomicReference<>(null);

    private BossHudClientState() {}

    public static BossHudState get() {
        return STATE.get();
    }

    public static void set(BossHudState s) {
        STATE.set(s);
    }

    /**
     * Clears only when the stored state has this entity id, so the state of a different entity is
     * kept.
     */
    public static void clearIfMatches(int entityId) {
        BossHudState s = STATE.get();
        if (s != null && s.entityId == entityId) {
            STATE.set(null);
        }
    }

    // Simple short-lived FX tick counters.
    private static volatile int heatBloomTicks = 0;
    private static volatile int emberBurstTicks = 0;
    private static volatile int damageFlashTicks = 0;

    /**
     * Returns the value before decrementing: after triggerHeatBloom, successive calls return 8, 7,
     * down to 1, then 0 on every later call.
     */
    public static int consumeHeatBloomTicks() {
        int v = heatBloomTicks;
        if (v > 0) heatBloomTicks = v - 1;
        return v;
    }

    public static int consumeEmberBurstTicks() {
        int v = emberBurstTicks;
        if (v > 0) emberBurstTicks = v - 1;
        return v;
    }

    public static int consumeDamageFlashTicks() {
        int v = damageFlashTicks;
        if (v > 0) damageFlashTicks = v - 1;
        return v;
    }

    public static void triggerHeatBloom() { heatBloomTicks = 8; }
    public static void triggerEmberBurst() { emberBurstTicks = 12; }
    public static void triggerDamageFlash() { damageFlashTicks = 6; }
}
