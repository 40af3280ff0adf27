// Stand-in for Minecraft 1.21.1 net.minecraft.server.PlayerManager (intermediary class_3324): the players connected to the server.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final List<class_3222> field_14351 = new CopyOnWriteArrayList<>();
    private final Map<UUID, class_3222> field_14354 = new ConcurrentHashMap<>();

    public class_3324(MinecraftServer server) {
    }

    /** A player joins: listed here and added to its world. */
    public void connect(class_3222 player) {
        field_14351.add(player);
        field_14354.put(player.method_5667(), player);
        player.method_51469().method_18213(player);
    }

    /** A player leaves: marked disconnected, unlisted and taken out of its world. */
    public void method_14611(class_3222 player) {
        // No player data is saved on leaving, unlike Minecraft.
        player.method_14231();
        player.method_51469().method_18770(player, class_1297.class_5529.field_27001);
        field_14351.remove(player);
        field_14354.remove(player.method_5667());
    }

    public class_3222 method_14602(UUID uuid) { return field_14354.get(uuid); }
}
