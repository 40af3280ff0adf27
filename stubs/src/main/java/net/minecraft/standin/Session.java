// Stand-in host machinery (the integrated server + client of single-player, in short): one flat server world with N players and the client
// of the first one, ticked by calls (20 per second of game time), with payloads, particles, sounds and entity statuses passed in process.
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.impl.networking.ClientNetworkingImpl;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_315;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_702;
import net.minecraft.class_743;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class Session {
    /** Client-side work run each client tick after the queued tasks and before END_CLIENT_TICK (e.g. keyboard input). */
    public static final List<Runnable> CLIENT_TICK_HOOKS = new CopyOnWriteArrayList<>();

    private static volatile Session current;

    private final MinecraftServer server;
    private final class_3218 world;
    private final List<class_3222> players = new ArrayList<>();
    private final class_310 client;
    private final class_746 clientPlayer;
    private final List<class_8710> clientPayloads = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    private Session(int playerCount) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        this.server = new MinecraftServer(DataPackLoader.load(loader != null ? loader : Session.class.getClassLoader()));
        this.world = server.method_30002();
        for (int i = 0; i < playerCount; i++) {
            class_3222 player = new class_3222(server, world, "Player" + (i + 1));
            player.method_5808(i * 2.0 + 0.5, 0.0, 0.5, 0.0F, 0.0F);
            server.method_3760().connect(player);
            players.add(player);
        }
        this.client = new class_310();
        if (client.field_1690 == null) client.field_1690 = new class_315();
        if (client.field_1761 == null) client.field_1761 = new class_636(client);
        client.field_1687 = new class_638(client, world);
        if (client.field_1713 == null) client.field_1713 = new class_702(client.field_1687, null);
        client.field_1713.method_3045(client.field_1687);
        class_3222 first = players.get(0);
        this.clientPlayer = new class_746(client, client.field_1687, first.method_5477().getString());
        clientPlayer.method_5838(first.method_5628());
        clientPlayer.method_5826(first.method_5667());
        clientPlayer.method_5808(first.method_23317(), first.method_23318(), first.method_23321(), first.method_36454(), first.method_36455());
        clientPlayer.field_3913 = new class_743(client.field_1690);
        client.field_1724 = clientPlayer;
        ClientConnection.connect(first, new Connection());
        // The client's attack packet: the server twin attacks the server's entity of that id.
        ServerBound.attack = (player, target) -> {
            class_3222 attacker = serverPlayerOf(player);
            class_1297 serverTarget = world.method_8469(target.method_5628());
            if (attacker != null && serverTarget != null) attacker.method_7324(serverTarget);
        };
    }

    /** Starts the server with its world and players on the ground, and the client of player 1; fires SERVER_STARTED. */
    public static Session open(int players) {
        if (players < 1) throw new IllegalArgumentException("a session needs at least one player");
        ServerLog.clear();
        ClientLog.SOUNDS.clear();
        Session session = new Session(players);
        current = session;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(session.server);
        return session;
    }

    /** The server player a player stands for: itself on the server, the server twin of the client's player. */
    public static class_3222 serverPlayerOf(class_1657 player) {
        if (player instanceof class_3222 serverPlayer) return serverPlayer;
        Session session = current;
        return session != null && player == session.clientPlayer ? session.players.get(0) : null;
    }

    public MinecraftServer server() { return server; }

    public class_3218 world() { return world; }

    public List<class_3222> players() { return players; }

    public class_310 client() { return client; }

    public class_746 clientPlayer() { return clientPlayer; }

    /** Every payload the client received, in order. */
    public List<class_8710> clientPayloads() { return clientPayloads; }

    /** One server tick, then one client tick. */
    public void tick() {
        server.method_3748(() -> true);
        syncServerToClient();
        client.method_5383();
        for (Runnable hook : CLIENT_TICK_HOOKS) hook.run();
        if (!clientPlayer.method_31481()) clientPlayer.method_5773();
        client.field_1713.method_3057();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        syncClientToServer();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** The player leaves: disconnected, out of the player list and the world; its client link goes. */
    public void disconnect(class_3222 player) {
        ClientConnection.connect(player, null);
        server.method_3760().method_14611(player);
    }

    /**
     * The player uses a stack of the egg on the top face of the ground block at groundPos, through the item's own
     * use-on-block path; returns the entity that spawned, or null.
     */
    public class_1297 useSpawnEgg(class_3222 player, class_1792 egg, class_2338 groundPos) {
        Set<class_1297> before = new HashSet<>();
        world.method_27909().forEach(before::add);
        class_1799 stack = new class_1799(egg);
        class_243 hitPos = new class_243(groundPos.method_10263() + 0.5, groundPos.method_10264() + 1.0, groundPos.method_10260() + 0.5);
        stack.method_7981(new class_1838(world, player, stack, new class_3965(hitPos, groundPos, false, false)));
        for (class_1297 e : world.method_27909()) {
            if (!before.contains(e)) return e;
        }
        return null;
    }

    /** Health, hurt and death times, fire and status effects follow the server. */
    private void syncServerToClient() {
        class_3222 twin = players.get(0);
        clientPlayer.method_5996(class_5134.field_23716).method_6192(twin.method_5996(class_5134.field_23716).method_6201());
        clientPlayer.method_6033(twin.method_6032());
        clientPlayer.field_6235 = twin.field_6235;
        clientPlayer.field_6254 = twin.field_6254;
        clientPlayer.field_6213 = twin.field_6213;
        clientPlayer.method_20803(twin.method_20802());
        clientPlayer.method_6012();
        for (class_1293 effect : twin.method_6026()) clientPlayer.method_6092(new class_1293(effect));
    }

    /** Position and rotation follow the client. */
    private void syncClientToServer() {
        class_3222 twin = players.get(0);
        if (twin.method_31481()) return;
        twin.method_5814(clientPlayer.method_23317(), clientPlayer.method_23318(), clientPlayer.method_23321());
        twin.method_36456(clientPlayer.method_36454());
        twin.method_36457(clientPlayer.method_36455());
        twin.method_5847(clientPlayer.method_5791());
        twin.method_5636(clientPlayer.field_6283);
    }

    /** What reaches the client of player 1. */
    private final class Connection implements ClientConnection, ClientPlayNetworking.Context {
        public class_310 client() { return client; }

        public class_746 player() { return client.field_1724; }

        @Override
        public void receivePayload(class_8710 payload) {
            clientPayloads.add(payload);
            ClientNetworkingImpl.receive(payload, this);
        }

        /** As the game's client does: count 0 is one particle moving by speed * delta, else count particles spread and moving at random. */
        @Override
        public void receiveParticles(class_2394 params, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
            class_638 clientWorld = client.field_1687;
            if (count == 0) {
                clientWorld.method_8466(params, false, x, y, z, speed * dx, speed * dy, speed * dz);
                return;
            }
            for (int i = 0; i < count; i++) {
                clientWorld.method_8466(params, false, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                        random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
            }
        }

        @Override
        public void receiveEntityStatus(class_1297 entity, byte status) {
            class_1297 shown = client.field_1687.method_8469(entity.method_5628());
            if (shown != null) shown.method_5711(status);
        }

        @Override
        public void receiveSound(class_3414 sound, double x, double y, double z, float volume, float pitch) {
            ClientLog.SOUNDS.add(new ClientLog.Sound(sound, x, y, z, volume, pitch));
        }
    }
}
