/*
 * Caps sends at 3 per player per tick, queues 7 payloads for the first player and 5 for the
 * second, and ticks three times. After each tick it reads the client's received count and the
 * second queue's depth. It then queues 4 more for the second player, disconnects them and checks
 * that their queue empties on the next tick. The finally block puts the cap back to 5 and clears
 * every queue so no state carries into other runs.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rendavo.tota.core.framework.boss.BossHudRemovePayload;
import com.rendavo.tota.core.framework.network.SyncQueue;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_3222;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

/** SyncQueue's per-player throttle runs on the session's server ticks. */
class SyncQueueSessionTest {
    @Test
    void sendsAtMostTheCapPerPlayerPerTickAndDropsALeftPlayersQueue() {
        StandInLoader.runInGame(SyncQueueSessionTest.class, "throttleAndDrop");
    }

    static void throttleAndDrop() {
        StandInLoader.startMods();
        Session session = Session.open(2);
        class_3222 first = session.players().get(0);
        class_3222 second = session.players().get(1);
        SyncQueue.setMaxPacketsPerTick(3);
        try {
            for (int i = 0; i < 7; i++) SyncQueue.enqueue(first, new BossHudRemovePayload(i));
            for (int i = 0; i < 5; i++) SyncQueue.enqueue(second, new BossHudRemovePayload(100 + i));
            int[] received = new int[3];
            int[] secondDepth = new int[3];
            for (int t = 0; t < 3; t++) {
                session.tick();
                received[t] = session.clientPayloads().size();
                secondDepth[t] = SyncQueue.getQueueDepth(second);
            }
            // The count is cumulative for the first player's queue of 7: 3, then 3 more to 6, then
            // the last 1 to 7.
            assertEquals(3, received[0]);
            assertEquals(6, received[1]);
            assertEquals(7, received[2]);
            assertEquals(6, ((BossHudRemovePayload) session.clientPayloads().get(6)).entityId(), "FIFO order");
            // The second queue drains from 5 to 2, then to 0.
            assertEquals(2, secondDepth[0]);
            assertEquals(0, secondDepth[1]);

            for (int i = 0; i < 4; i++) SyncQueue.enqueue(second, new BossHudRemovePayload(200 + i));
            session.disconnect(second);
            // Disconnecting leaves the queue intact until the next tick processes it.
            assertEquals(4, SyncQueue.getQueueDepth(second));
            session.tick();
            assertEquals(0, SyncQueue.getQueueDepth(second), "the queue of a player who left is dropped whole");
            // Still 7, because the second player's payloads never appear in this count.
            assertEquals(7, session.clientPayloads().size());
        } finally {
            SyncQueue.setMaxPacketsPerTick(5);
            SyncQueue.clearAll();
        }
    }
}
