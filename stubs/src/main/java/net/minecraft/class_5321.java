// Stand-in for Minecraft 1.21.1 net.minecraft.registry.RegistryKey (intermediary class_5321): an interned (registry id, value id) pair.
package net.minecraft;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class class_5321<T> {
    private static final ConcurrentMap<String, class_5321<?>> INSTANCES = new ConcurrentHashMap<>();
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> of(class_2960 registry, class_2960 value) {
        // Keys are held strongly under a joined string here; Minecraft's RegistryKey interns by id
        // pair in a weak-valued map.
        return (class_5321<T>) INSTANCES.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return of(registry.value, value);
    }

    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return of(class_2960.method_60655("minecraft", "root"), registry);
    }

    public class_2960 method_29177() { return value; }

    public class_2960 method_41185() { return registry; }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
