// Stand-in for Minecraft 1.21.1 net.minecraft.world.World (intermediary class_1937): a world of entities on flat ground, its time, damage sources, sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class class_1937 implements class_4538, class_1924 {
    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    protected long time;
    private class_8109 damageSources;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public long method_8510() { return time; }

    public abstract class_1297 method_8469(int id);

    public abstract boolean method_8649(class_1297 entity);

    /** Every entity currently in the world. */
    protected abstract Iterable<class_1297> entities();

    public class_8109 method_48963() {
        if (damageSources == null) damageSources = new class_8109(method_30349());
        return damageSources;
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> result = new ArrayList<>();
        for (class_1297 e : entities()) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && (predicate == null || predicate.test(e))) result.add(e);
        }
        return result;
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (class_1297 e : entities()) {
            if (entityClass.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box)) {
                T t = entityClass.cast(e);
                if (predicate == null || predicate.test(t)) result.add(t);
            }
        }
        return result;
    }

    /** Shows one particle; only a client world draws particles. */
    public void method_8466(class_2394 params, boolean force, double x, double y, double z, double vx, double vy, double vz) {}

    /** Tells the clients that show the entity about a status byte; the base world has none. */
    public void method_8421(class_1297 entity, byte status) {}

    /** Plays a sound at a position for every player except the given one. */
    public abstract void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch);
}
