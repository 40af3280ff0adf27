/*
 * Runs a two-player session in game, spawns a molten wake hazard at the first player's position
 * and ticks 80 times. It records the offsets from spawn of every tick on which that player's value
 * drops and the last damage source carries the fire-spell id. The second player is moved away
 * before spawning and must end unharmed.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rendavo.tota.modules.balrog.world.hazard.MoltenWakeHazard;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1282;
import net.minecraft.class_3222;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

/** The molten wake hazard pulses fire-spell damage every 10 ticks inside its radius until its lifetime ends. */
class MoltenWakeSessionTest {
    @Test
    void pulsesEveryTenTicksInsideItsRadiusAndStops() {
        StandInLoader.runInGame(MoltenWakeSessionTest.class, "pulses");
    }

    static void pulses() {
        StandInLoader.startMods();
        Session session = Session.open(2);
        class_3222 inside = session.players().get(0);
        class_3222 outside = session.players().get(1);
        outside.method_5814(20.5, 0.0, 0.5);
        // Offsets are measured from this tick, so a pulse one tick after spawning records as 1.
        long start = session.world().method_8510();
        MoltenWakeHazard.spawn(session.world(), inside.method_19538(), 2.0F, 35, 1, 1);
        List<Long> pulses = new ArrayList<>();
        float health = inside.method_6032();
        for (int i = 0; i < 80; i++) {
            session.tick();
            class_1282 last = inside.method_6081();
            // Comparing with the previous tick's value counts each drop once, and the id check
            // keeps damage from other sources out of the list.
            if (inside.method_6032() < health && last != null && last.method_5525().equals("tota_balrog.balrog_fire_spell")) {
                pulses.add(session.world().method_8510() - start);
            }
            health = inside.method_6032();
        }
        assertEquals(List.of(1L, 11L, 21L, 31L), pulses);
        assertEquals(outside.method_6063(), outside.method_6032(), "nothing outside the radius");
    }
}
