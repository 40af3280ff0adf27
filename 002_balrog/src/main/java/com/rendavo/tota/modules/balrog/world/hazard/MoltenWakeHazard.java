/*
 * Keeps a per-world queue of timed fire zones. spawn enqueues a zone, and tickWorld, once init
 * registers it for the end of each world tick, emits particles, drops zones past their expiry tick
 * and calls pulse every PULSE_INTERVAL_TICKS. pulse hits each target in range after
 * MultiplayerScaling, SearingBrand and SpellPowerCompat adjust the amount.
 */
package com.rendavo.tota.modules.balrog.world.hazard;

import com.rendavo.tota.modules.balrog.config.MultiplayerScaling;
import com.rendavo.tota.modules.balrog.registry.ModDamageTypes;
import com.rendavo.tota.modules.balrog.world.util.SearingBrand;
import com.rendavo.tota.modules.balrog.world.util.SpellPowerCompat;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_7924;

/**
 * Lingering molten footing slicks that periodically pulse fire damage.
 * Dissipates after a duration; visuals handled by particles.
 */
public final class MoltenWakeHazard {
    private MoltenWakeHazard() {}

    /**
     * Immutable, so tickWorld rebuilds a zone with its new nextPulseAt instead of changing it;
     * expiresAt and nextPulseAt are absolute world tick values.
     */
    private record Hazard(class_243 pos, float radius, long expiresAt, long nextPulseAt, int phase, int engagedPlayers) {}
    /**
     * One queue per world, created on first spawn and removed once it empties.
     */
    private static final ConcurrentHashMap<class_3218, ArrayDeque<Hazard>> HAZARDS = new ConcurrentHashMap<>();

    public static final int PULSE_INTERVAL_TICKS = 10; // 0.5s
    /**
     * When full, spawn evicts the oldest zones first, so new zones are never refused.
     */
    private static final int MAX_HAZARDS_PER_WORLD = 256;

    public static void init() {
        ServerTickEvents.END_WORLD_TICK.register(MoltenWakeHazard::tickWorld);
    }

    public static void spawn(class_3218 world, class_243 pos, float radius, int lifetimeTicks, int phase, int engagedPlayers) {
        long now = world.method_8510();
        long expires = now + lifetimeTicks;
        long firstPulse = now;
        var q = HAZARDS.computeIfAbsent(world, w -> new ArrayDeque<>());
        while (q.size() >= MAX_HAZARDS_PER_WORLD) q.pollFirst();
        q.addLast(new Hazard(pos, radius, expires, firstPulse, phase, Math.max(1, engagedPlayers)));
    }

    private static void tickWorld(class_3218 world) {
        var q = HAZARDS.get(world);
        if (q == null || q.isEmpty()) return;
        long now = world.method_8510();
        // Snapshot the size so each zone already queued is visited once: live ones go back on the
        // tail, and re-added entries are not reached again this tick.
        int count = q.size();
        for (int i = 0; i < count; i++) {
            Hazard h = q.pollFirst();
            if (h == null) break;
            if (now >= h.expiresAt) {
                // expire; do not re-add
                continue;
            }
            // Particles subtly to signal hazard
            world.method_14199(class_2398.field_11240, h.pos.field_1352, h.pos.field_1351 + 0.05, h.pos.field_1350, 6, h.radius / 2.0, 0.02, h.radius / 2.0, 0.005);
            world.method_14199(class_2398.field_11251, h.pos.field_1352, h.pos.field_1351 + 0.05, h.pos.field_1350, 2, h.radius / 2.0, 0.02, h.radius / 2.0, 0.002);

            long nextPulse = h.nextPulseAt;
            if (now >= nextPulse) {
                pulse(world, h.pos, h.radius, h.phase, h.engagedPlayers);
                // Because spawn sets the first pulse to now, a zone spawned at tick 100 pulses at
                // 100, 110, 120 and so on until its expiry tick; the next pulse counts from now,
                // not from the old due time.
                nextPulse = now + PULSE_INTERVAL_TICKS;
            }
            q.addLast(new Hazard(h.pos, h.radius, h.expiresAt, nextPulse, h.phase, h.engagedPlayers));
        }
        if (q.isEmpty()) HAZARDS.remove(world);
    }

    private static void pulse(class_3218 world, class_243 pos, float radius, int phase, int engagedPlayers) {
        // Broad phase: a box reaching radius around pos horizontally, from 1 below to 2 above; the
        // squared-distance check below trims its corners to a circle.
        class_238 box = new class_238(pos.field_1352 - radius, pos.field_1351 - 1, pos.field_1350 - radius, pos.field_1352 + radius, pos.field_1351 + 2, pos.field_1350 + radius);
        List<class_1309> targets = world.method_8390(class_1309.class, box,
            e -> e.method_5805() && e instanceof class_1657 p && !p.method_7337() && !p.method_7325());
        for (class_1309 le : targets) {
            if (le.method_5707(pos) > radius * radius) continue;
            float dmg = 4.0f; // base damage
            if (phase == 2) dmg = 3.0f; // phase 2 lower base
            // Example: base 4 outside phase 2; if scaling leaves it at 4 and the target has 10
            // brand stacks, it becomes 4.4 before resistance.
            dmg = MultiplayerScaling.getScaledDamage(dmg, Math.max(1, engagedPlayers));
            dmg = SearingBrand.applyFireVulnerability(le, dmg);
            // Order: scaled -> brand -> resistance
            dmg = SpellPowerCompat.applyGenericResistance(le, dmg);
            class_1282 src = new class_1282(world.method_30349().method_30530(class_7924.field_42534).method_40290(ModDamageTypes.BALROG_FIRE_SPELL));
            le.method_5643(src, dmg);
            le.method_5639(phase == 2 ? 2.0f : 3.0f);
        }
    }
}
