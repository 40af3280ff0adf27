// Stand-in host machinery (no Minecraft counterpart by this name): the in-process link from the integrated server to the client that a player plays on.
package net.minecraft.standin;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2394;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_8710;

public interface ClientConnection {
    Map<class_3222, ClientConnection> CONNECTIONS = new WeakHashMap<>();

    /** A payload the server sent, already encoded and decoded through its codec. */
    void receivePayload(class_8710 payload);

    void receiveParticles(class_2394 params, double x, double y, double z, int count, double dx, double dy, double dz, double speed);

    void receiveEntityStatus(net.minecraft.class_1297 entity, byte status);

    void receiveSound(class_3414 sound, double x, double y, double z, float volume, float pitch);

    static ClientConnection of(class_3222 player) {
        synchronized (CONNECTIONS) {
            return CONNECTIONS.get(player);
        }
    }

    static void connect(class_3222 player, ClientConnection connection) {
        synchronized (CONNECTIONS) {
            if (connection == null) CONNECTIONS.remove(player); else CONNECTIONS.put(player, connection);
        }
    }
}
