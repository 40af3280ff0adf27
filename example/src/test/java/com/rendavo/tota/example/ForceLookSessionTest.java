/*
 * Sends a ForceLookPayload from the server that names the second player's entity with a duration
 * of 20 ticks, then checks the client player's yaw. After one tick the yaw is pulled part of the
 * way, after 20 ticks it is about -90 with the server player's yaw matching, and once the handler
 * is inactive it is no longer overridden.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.modules.balrog.client.ForceLookHandler;
import com.rendavo.tota.modules.balrog.network.ForceLookPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

/** ForceLookHandler turns the client player toward the entity a ForceLookPayload names, then lets go. */
class ForceLookSessionTest {
    @Test
    void pullsTowardTheEntityAndLetsGo() {
        StandInLoader.runInGame(ForceLookSessionTest.class, "pullAndRelease");
    }

    static void pullAndRelease() {
        StandInLoader.startMods();
        Session session = Session.open(2);
        class_3222 target = session.players().get(1); // 2 blocks along +x: yaw -90
        class_746 player = session.clientPlayer();
        assertEquals(0.0F, player.method_36454());
        ServerPlayNetworking.send(session.players().get(0), new ForceLookPayload(target.method_5628(), 20));
        session.tick();
        assertTrue(ForceLookHandler.isActive());
        // Pulling 40% of the 90-degree turn on the first tick gives about -36, which is below -30.
        assertTrue(player.method_36454() < -30.0F, "the first tick pulls 40% of the way: " + player.method_36454());
        // One tick plus 19 more makes 20, the duration sent, so the handler must be inactive by
        // now.
        session.tick(19);
        assertFalse(ForceLookHandler.isActive());
        // A tolerance of 3 degrees allows for the pull not landing exactly on -90.
        assertEquals(-90.0F, player.method_36454(), 3.0F);
        assertEquals(player.method_36454(), session.players().get(0).method_36454(), "the server player follows the client");
        // The yaw is set by hand and 12 more ticks run. It staying at 45 shows that nothing pulls
        // it any more.
        player.method_36456(45.0F);
        session.tick(12);
        assertEquals(45.0F, player.method_36454(), "let go after the duration");
    }
}
