/*
 * Checks the Balrog's fight rules in the session, each JUnit method passing a static method name
 * to StandInLoader.runInGame. fight keeps one player topped up and deals 20 damage every 20 ticks
 * until the boss dies or 2000 ticks pass, collecting flags from client state each tick and
 * checking the payload list afterwards. scaledHealth, phaseThresholds and disengagement each start
 * the mods, open a fresh session, spawn through spawn and check values after session.tick, reading
 * both the server entity and the client HUD.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.core.client.boss.BossHudClientState;
import com.rendavo.tota.core.client.boss.BossHudState;
import com.rendavo.tota.core.framework.boss.BossHudRemovePayload;
import com.rendavo.tota.core.framework.boss.BossHudUpdatePayload;
import com.rendavo.tota.modules.balrog.client.ForceLookHandler;
import com.rendavo.tota.modules.balrog.network.ForceLookPayload;
import com.rendavo.tota.modules.balrog.registry.ModItems;
import com.rendavo.tota.modules.balrog.world.entity.BalrogEntity;
import com.rendavo.tota.modules.balrog.world.util.SearingBrand;

import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.standin.ServerLog;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

/** The Balrog's fight in the session: spawn to death, and the scaling, phase and disengagement rules it rests on. */
class BalrogFightTest {
    @Test
    void fightFromSpawnToDeath() {
        StandInLoader.runInGame(BalrogFightTest.class, "fight");
    }

    @Test
    void maxHealthScalesWithEngagedPlayers() {
        StandInLoader.runInGame(BalrogFightTest.class, "scaledHealth");
    }

    @Test
    void phasesFollowHealthThresholds() {
        StandInLoader.runInGame(BalrogFightTest.class, "phaseThresholds");
    }

    @Test
    void givesUpAfterDisengagementThreshold() {
        StandInLoader.runInGame(BalrogFightTest.class, "disengagement");
    }

    /** Opens a session and spawns the Balrog with its egg 8 blocks from the first player. */
    private static BalrogEntity spawn(Session session) {
        class_3222 first = session.players().get(0);
        // A fixed block at (8, -1, 0), not an offset from the player's position.
        return (BalrogEntity) session.useSpawnEgg(first, ModItems.BALROG_SPAWN_EGG, new class_2338(8, -1, 0));
    }

    static void fight() {
        StandInLoader.startMods();
        Session session = Session.open(1);
        class_3222 player = session.players().get(0);
        player.method_5996(class_5134.field_23716).method_6192(400.0);
        BalrogEntity boss = spawn(session);
        Map<Integer, String> labels = new TreeMap<>();
        boolean forceLook = false, flash = false, branded = false;
        int updates = 0;
        // Stops as soon as the boss dies; at most 100 hits of 20 land within the 2000 ticks.
        for (int t = 1; t <= 2000 && boss.method_5805(); t++) {
            // Refilled every tick so the player survives to the end and the boss's death is what
            // ends the loop.
            player.method_6033(player.method_6063());
            if (t % 20 == 0) boss.method_5643(session.world().method_48963().method_48802(player), 20.0F);
            session.tick();
            BossHudState hud = BossHudClientState.get();
            // HUD values are checked only while the boss lives: at 250 of 500, progress must be
            // 0.5 within 1e-4.
            if (hud != null && boss.method_5805()) {
                assertEquals(boss.method_5628(), hud.entityId);
                assertEquals("tota_balrog:durins_bane", hud.textureId);
                assertEquals(boss.method_6032() / boss.method_6063(), hud.progress, 1.0E-4F);
                // Keeps the last label seen for each phase; the TreeMap's equality with Map.of
                // compares entries alone.
                labels.put(hud.phase, hud.phaseLabel);
            }
            forceLook |= ForceLookHandler.isActive();
            // The flags are ORed across ticks, so one occurrence anywhere in the fight is enough.
            flash |= BossHudClientState.consumeDamageFlashTicks() > 0;
            branded |= SearingBrand.getStacks(player) > 0;
        }
        assertFalse(boss.method_5805(), "slain");
        for (var payload : session.clientPayloads()) {
            if (payload instanceof BossHudUpdatePayload u && u.entityId() == boss.method_5628()) updates++;
        }
        assertTrue(updates > 20, "HUD updates reached the client: " + updates);
        assertTrue(flash, "damage flashes");
        assertEquals(Map.of(1, "Awakened", 2, "Enraged", 3, "Wrath"), labels);
        // Exact equality with the record, so the duration must be 40.
        assertTrue(session.clientPayloads().contains(new ForceLookPayload(boss.method_5628(), 40)));
        assertTrue(forceLook, "the roar pulled the camera");
        assertTrue(ServerLog.PARTICLES.stream().anyMatch(p -> p.params() == class_2398.field_11240), "a molten wake hazard burned");
        assertTrue(branded, "a fire pillar branded the player");
        assertTrue(session.clientPayloads().contains(new BossHudRemovePayload(boss.method_5628())));
        assertNull(BossHudClientState.get(), "the remove cleared the HUD");
    }

    static void scaledHealth() {
        StandInLoader.startMods();
        for (int players : new int[] {1, 3}) {
            Session session = Session.open(players);
            BalrogEntity boss = spawn(session);
            session.tick();
            // 500 for one player; 3 players give 500 × (1 + 2 × 0.15) = 650.
            float expected = players == 1 ? 500.0F : 650.0F; // NORMAL: +15% per extra player
            // Both values are checked after one tick, so scaling sets current health as well as
            // the maximum.
            assertEquals(expected, boss.method_6063());
            assertEquals(expected, boss.method_6032());
        }
    }

    static void phaseThresholds() {
        StandInLoader.startMods();
        Session session = Session.open(1);
        BalrogEntity boss = spawn(session);
        session.tick();
        float max = boss.method_6063();
        // Pairs of health fraction and expected phase straddling both thresholds: 0.67 stays in 1,
        // 0.65 enters 2, 0.34 stays in 2, 0.32 enters 3.
        float[][] steps = {{0.67F, 1}, {0.65F, 2}, {0.34F, 2}, {0.32F, 3}};
        String[] labels = {"Awakened", "Enraged", "Wrath"};
        for (float[] step : steps) {
            int before = boss.getPhase();
            boss.method_6033(step[0] * max);
            session.tick();
            assertEquals((int) step[1], boss.getPhase(), "at " + step[0]);
            // The HUD must already be present here; a null state would throw NullPointerException.
            assertEquals(labels[(int) step[1] - 1], BossHudClientState.get().phaseLabel);
            if (boss.getPhase() > before) {
                // Entering a phase heals 5% of max health and roars
                assertEquals((step[0] + 0.05F) * max, boss.method_6032(), 0.01F);
                assertTrue(boss.isRoaring());
            }
        }
    }

    static void disengagement() {
        StandInLoader.startMods();
        Session session = Session.open(2);
        BalrogEntity boss = spawn(session);
        session.tick();
        assertNotNull(BossHudClientState.get());
        // Every player is switched to class_1934.field_9220.
        for (class_3222 player : session.players()) player.method_7336(class_1934.field_9220);
        session.tick(299); // 2 engaged players: 200 + 100 ticks
        assertNotNull(BossHudClientState.get(), "still fighting before the threshold");
        // The 300th tick after the switch: the HUD survives 299 and is gone after this one, which
        // pins the threshold to that exact tick.
        session.tick();
        assertNull(BossHudClientState.get(), "HUD removed at the threshold");
    }
}
