// Stand-in for Fabric API net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking: sends payloads to a player's client through the registered codec.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.standin.ClientConnection;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /**
     * Encodes the payload (id, then body) with the codec registered for play S2C, decodes it again as the
     * client would and hands it to the player's client, if the player plays on one here. An unregistered
     * payload type fails, as encoding it would in the game.
     */
    public static void send(class_3222 player, class_8710 payload) {
        // Encodes and decodes at once on this thread; the game queues the packet and encodes it
        // later in its network pipeline.
        class_9129 buf = new class_9129(player.field_13995.method_30611());
        encode(buf, payload);
        class_8710 received = decode(buf);
        ClientConnection connection = ClientConnection.of(player);
        if (connection != null) connection.receivePayload(received);
    }

    @SuppressWarnings("unchecked")
    private static void encode(class_9129 buf, class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<? super class_9129, class_8710> codec = (class_9139<? super class_9129, class_8710>) PayloadTypeRegistry.playS2C().get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Failed to encode packet 'clientbound/minecraft:custom_payload': payload type " + id + " is not registered for play S2C");
        }
        buf.method_10812(id);
        codec.encode(buf, payload);
    }

    private static class_8710 decode(class_9129 buf) {
        class_2960 id = buf.method_10810();
        class_9139<? super class_9129, ? extends class_8710> codec = PayloadTypeRegistry.playS2C().get(id);
        class_8710 payload = codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Packet was larger than I expected, found " + buf.readableBytes() + " bytes extra whilst reading payload " + id);
        }
        return payload;
    }
}
