// Stand-in for Minecraft 1.21.1 net.minecraft.registry.Registry (intermediary class_2378): id <-> value registry with entries and tags.
package net.minecraft;

import java.util.Optional;

public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        return method_39197(registry, class_5321.method_29179(registry.method_30517(), id), entry);
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        ((class_2370<V>) registry).method_10272(key, entry);
        return entry;
    }

    @SuppressWarnings("unchecked")
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        return ((class_2370<T>) registry).method_10272(class_5321.method_29179(registry.method_30517(), id), entry);
    }

    class_5321<? extends class_2378<T>> method_30517();

    T method_10223(class_2960 id);

    T method_29107(class_5321<T> key);

    class_2960 method_10221(T value);

    boolean method_10250(class_2960 id);

    class_6880<T> method_47983(T value);

    class_6880.class_6883<T> method_40290(class_5321<T> key);

    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);
}
