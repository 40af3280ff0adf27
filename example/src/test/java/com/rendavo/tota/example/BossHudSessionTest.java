/*
 * Checks that boss HUD messages sent with BossHudSync reach BossHudClientState only after the next
 * session tick. It also checks that the roar suffix and the damage flash are turned into
 * heat-bloom and flash tick counters, and that a remove clears the state only when the entity id
 * matches.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.rendavo.tota.core.client.boss.BossHudClientState;
import com.rendavo.tota.core.client.boss.BossHudState;
import com.rendavo.tota.core.framework.boss.BossHudSync;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_3222;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

/** Boss HUD sync from the server to BossHudClientState on the client, through the session's networking. */
class BossHudSessionTest {
    @Test
    void updateRoarAndFlashReachTheClient() {
        StandInLoader.runInGame(BossHudSessionTest.class, "updateRoarAndFlash");
    }

    @Test
    void removeClearsOnlyItsOwnBoss() {
        StandInLoader.runInGame(BossHudSessionTest.class, "removeOnlyMatching");
    }

    static void updateRoarAndFlash() {
        StandInLoader.startMods();
        Session session = Session.open(2);
        class_3222 boss = session.players().get(1);
        // The "#roar" suffix is cut from the texture id (the assertion below expects the plain id)
        // and triggers the heat bloom.
        BossHudSync.sendUpdate(boss, 2, 3, "Enraged", 0.5F, "tota_balrog:durins_bane#roar");
        assertNull(BossHudClientState.get(), "applied on the client thread, at the next client tick");
        session.tick();
        BossHudState state = BossHudClientState.get();
        assertNotNull(state);
        assertEquals(boss.method_5628(), state.entityId);
        // The boss name comes from the sending entity, here the second player, named "Player2".
        assertEquals("Player2", state.bossName.getString());
        assertEquals(2, state.phase);
        assertEquals(3, state.maxPhases);
        assertEquals("Enraged", state.phaseLabel);
        assertEquals(0.5F, state.progress);
        assertEquals("tota_balrog:durins_bane", state.textureId);
        // Reading the heat bloom after a roar gives 8. A plain update leaves the damage flash at
        // 0.
        assertEquals(8, BossHudClientState.consumeHeatBloomTicks());
        assertEquals(0, BossHudClientState.consumeDamageFlashTicks());

        BossHudSync.sendDamageFlash(boss, 2, 3, "Enraged", 0.4F, "tota_balrog:durins_bane");
        session.tick();
        assertEquals(0.4F, BossHudClientState.get().progress);
        // A damage flash gives seven reads, 6 down to 0, each consume call returning one less than
        // the one before.
        for (int expected = 6; expected >= 0; expected--) assertEquals(expected, BossHudClientState.consumeDamageFlashTicks());
    }

    static void removeOnlyMatching() {
        StandInLoader.startMods();
        Session session = Session.open(3);
        class_3222 boss = session.players().get(1);
        BossHudSync.sendUpdate(boss, 1, 3, "Awakened", 1.0F, "tota_balrog:durins_bane");
        session.tick();
        // This remove is for the third player, whose entity id differs from the boss, so the state
        // must survive.
        BossHudSync.sendRemove(session.players().get(2));
        session.tick();
        assertNotNull(BossHudClientState.get(), "a remove for another entity id leaves the state");
        assertEquals(boss.method_5628(), BossHudClientState.get().entityId);
        BossHudSync.sendRemove(boss);
        session.tick();
        assertNull(BossHudClientState.get());
    }
}
