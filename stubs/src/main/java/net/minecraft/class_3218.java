// Stand-in for Minecraft 1.21.1 net.minecraft.server.world.ServerWorld (intermediary class_3218): the integrated server's flat world: entities, ticking, particles, sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.ClientConnection;
import net.minecraft.standin.ServerLog;

public class class_3218 extends class_1937 {
    private final MinecraftServer field_13959;
    private final Map<Integer, class_1297> entitiesById = new LinkedHashMap<>();
    private final List<class_3222> players = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.field_13959 = server;
    }

    @Override
    public class_5455 method_30349() { return field_13959.method_30611(); }

    @Override
    public synchronized class_1297 method_8469(int id) { return entitiesById.get(id); }

    @Override
    public boolean method_8649(class_1297 entity) { return method_14175(entity); }

    /**
     * A duplicate is found by network id here, unlike Minecraft, which rejects an entity whose
     * UUID is already loaded.
     */
    public synchronized boolean method_14175(class_1297 entity) {
        if (entity.method_31481() || entitiesById.containsKey(entity.method_5628())) return false;
        entitiesById.put(entity.method_5628(), entity);
        if (entity instanceof class_3222 player) players.add(player);
        return true;
    }

    public void method_18213(class_3222 player) { method_14175(player); }

    public synchronized void method_18770(class_3222 player, class_1297.class_5529 reason) {
        player.method_5650(reason);
        entitiesById.remove(player.method_5628());
        players.remove(player);
    }

    public synchronized Iterable<class_1297> method_27909() { return new ArrayList<>(entitiesById.values()); }

    @Override
    protected Iterable<class_1297> entities() { return method_27909(); }

    @Override
    public synchronized List<class_3222> method_18456() { return new ArrayList<>(players); }

    /** One world tick: time advances, every entity ticks, removed ones leave, then END_WORLD_TICK listeners run. */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        // Only END_WORLD_TICK fires in this stub; in Minecraft with Fabric API, START_WORLD_TICK
        // also fires at the start of each world tick.
        time++;
        for (class_1297 e : method_27909()) {
            if (!e.method_31481()) method_18762(e);
        }
        synchronized (this) {
            entitiesById.values().removeIf(e -> e.method_31481() && !(e instanceof class_3222));
        }
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    /**
     * Only tick is called here, unlike Minecraft's tickEntity, which also resets the previous
     * position, raises the entity's age and ticks its passengers.
     */
    public void method_18762(class_1297 entity) {
        entity.method_5773();
    }

    /**
     * Sends count particles spread (gaussian) by dx/dy/dz around the point, with speed, to every player with a
     * client within 32 blocks; returns how many players it reached. Each call is recorded in ServerLog.
     */
    public int method_14199(class_2394 params, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        ServerLog.PARTICLES.add(new ServerLog.Particles(this, time, params, x, y, z, count));
        int reached = 0;
        for (class_3222 player : method_18456()) {
            ClientConnection connection = ClientConnection.of(player);
            if (connection != null && player.method_5649(x, y, z) < 32.0 * 32.0) {
                connection.receiveParticles(params, x, y, z, count, dx, dy, dz, speed);
                reached++;
            }
        }
        return reached;
    }

    /** Each client that shows the entity (within 64 blocks of its player) handles the status once. */
    @Override
    public void method_8421(class_1297 entity, byte status) {
        for (class_3222 player : method_18456()) {
            ClientConnection connection = ClientConnection.of(player);
            if (connection != null && player.method_5858(entity) < 64.0 * 64.0) connection.receiveEntityStatus(entity, status);
        }
    }

    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        ServerLog.SOUNDS.add(new ServerLog.Sound(this, time, sound, x, y, z, volume, pitch));
        double range = 16.0 * Math.max(1.0F, volume);
        for (class_3222 player : method_18456()) {
            ClientConnection connection = ClientConnection.of(player);
            if (player != except && connection != null && player.method_5649(x, y, z) < range * range) {
                connection.receiveSound(sound, x, y, z, volume, pitch);
            }
        }
    }

    @Override
    public String toString() { return "ServerLevel[overworld]"; }
}
