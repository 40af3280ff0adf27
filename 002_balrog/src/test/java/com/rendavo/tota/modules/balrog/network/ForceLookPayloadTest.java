/*
 * Round-trips ForceLookPayload through its CODEC on a class_9129 buffer, with two payloads written
 * back to back.
 */
package com.rendavo.tota.modules.balrog.network;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.minecraft.class_5455;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class ForceLookPayloadTest {
    @Test
    void roundTripsIdAndDurationAsVarInts() {
        class_9129 buf = new class_9129(new class_5455(Map.of()));
        ForceLookPayload.CODEC.encode(buf, new ForceLookPayload(5, 40));
        assertEquals(2, buf.readableBytes(), "small values take one byte each");
        // A larger id and a negative duration share the same buffer; the two decodes must return
        // both payloads in write order and use up every byte.
        ForceLookPayload.CODEC.encode(buf, new ForceLookPayload(123456, -1));

        assertEquals(new ForceLookPayload(5, 40), ForceLookPayload.CODEC.decode(buf));
        assertEquals(new ForceLookPayload(123456, -1), ForceLookPayload.CODEC.decode(buf));
        assertEquals(0, buf.readableBytes());
    }
}
