// Stand-in for Minecraft 1.21.1 net.minecraft.client.world.ClientWorld (intermediary class_638): the client's view of the integrated server's world: the server's entities by id, with the client's own player in place of its server twin.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.standin.ClientLog;

public class class_638 extends class_1937 {
    private final class_310 field_3729;
    private final class_3218 serverWorld;

    /** The stand-in's client world reads the entities of the integrated server's world it shows. */
    public class_638(class_310 client, class_3218 serverWorld) {
        super(true);
        this.field_3729 = client;
        this.serverWorld = serverWorld;
    }

    @Override
    public long method_8510() { return serverWorld.method_8510(); }

    @Override
    public class_5455 method_30349() { return serverWorld.method_30349(); }

    @Override
    public class_1297 method_8469(int id) {
        class_746 player = field_3729.field_1724;
        if (player != null && player.method_5628() == id) return player;
        class_1297 e = serverWorld.method_8469(id);
        return e == null || e.method_31481() ? null : e;
    }

    /** Entities live on the server; the client adds none of its own. */
    @Override
    public boolean method_8649(class_1297 entity) { return false; }

    public Iterable<class_1297> method_18112() {
        List<class_1297> out = new ArrayList<>();
        class_746 player = field_3729.field_1724;
        for (class_1297 e : serverWorld.method_27909()) {
            if (e.method_31481()) continue;
            out.add(player != null && e.method_5628() == player.method_5628() ? player : e);
        }
        return out;
    }

    @Override
    protected Iterable<class_1297> entities() { return method_18112(); }

    @Override
    public List<class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : method_18112()) {
            if (e instanceof class_1657 p) out.add(p);
        }
        return out;
    }

    /** Hands the particle to the client's particle manager, which makes it with the factory of its type. */
    @Override
    public void method_8466(class_2394 params, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        // Force is ignored and nothing is culled by distance here, unlike Minecraft's renderer.
        if (field_3729.field_1713 != null) field_3729.field_1713.method_3056(params, x, y, z, vx, vy, vz);
    }

    /** Sounds played on the client by the client itself (the local player's own sounds). */
    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (except == field_3729.field_1724) ClientLog.SOUNDS.add(new ClientLog.Sound(sound, x, y, z, volume, pitch));
    }
}
