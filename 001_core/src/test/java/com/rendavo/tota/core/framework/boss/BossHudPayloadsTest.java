/*
 * Round-trips the two boss HUD payloads through their codecs on one buffer. It checks that decode
 * consumes exactly the bytes encode wrote and that an update keeps every field, with the boss name
 * compared as a plain string. It also checks that a remove payload takes four bytes even for a
 * negative id.
 */
package com.rendavo.tota.core.framework.boss;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_5455;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class BossHudPayloadsTest {
    private final class_9129 buf = new class_9129(new class_5455(Map.of()));

    @Test
    void updateRoundTripsEveryFieldAndFlattensTheName() {
        BossHudUpdatePayload sent = new BossHudUpdatePayload(300, class_2561.method_43470("Durin's Bane"),
                2, 3, "Shadow and Flame — 2", 0.625f, "tota_core:textures/bar.png", true);

        BossHudUpdatePayload.CODEC.encode(buf, sent);
        BossHudUpdatePayload got = BossHudUpdatePayload.CODEC.decode(buf);

        assertEquals(0, buf.readableBytes(), "decode reads exactly what encode wrote");
        assertEquals("Durin's Bane", got.bossName().getString());
        // Built with the decoded name so record equality checks the other fields without comparing
        // text objects.
        assertEquals(new BossHudUpdatePayload(300, got.bossName(), 2, 3, "Shadow and Flame — 2", 0.625f,
                "tota_core:textures/bar.png", true), got);
    }

    @Test
    void removeIsOneFixedWidthInt() {
        BossHudRemovePayload.CODEC.encode(buf, new BossHudRemovePayload(-7));
        assertEquals(4, buf.readableBytes());
        assertEquals(new BossHudRemovePayload(-7), BossHudRemovePayload.CODEC.decode(buf));
        assertEquals(0, buf.readableBytes());
    }
}
