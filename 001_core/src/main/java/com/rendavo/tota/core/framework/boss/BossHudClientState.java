package com.rendavo.tota.core.framework.boss;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_310;

/**
 * Client-side store of active boss HUD states, used by the HUD renderer.
 */
public final class BossHudClientState {
    private BossHudClientState() {}

    /**
     * Concurrent map because network handlers may write while the render thread iterates.
     */
    private static final Map<Integer, BossHudState> ACTIVE = new ConcurrentHashMap<>();

    public static void upsert(BossHudState state) {
        if (state == null) return;
        ACTIVE.put(state.entityId, state);
    }

    public static void remove(int entityId) {
        ACTIVE.remove(entityId);
    }

    /**
     * Returns null when no stored boss is loaded in the client level, so stale entries for
     * unloaded entities are skipped without being removed.
     */
    public static BossHudState pickPrimary(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) return null;

        // Pick the boss that currently exists in the client level and is closest to the player.
        double best = Double.MAX_VALUE;
        BossHudState bestState = null;
        for (BossHudState s : ACTIVE.values()) {
            class_1297 e = client.field_1687.method_8469(s.entityId);
            if (e == null) continue;
            // Squared distance is enough for comparing, and ties keep the first boss seen.
            double d = client.field_1724.method_5858(e);
            if (d < best) {
                best = d;
                bestState = s;
            }
        }
        return bestState;
    }
}
