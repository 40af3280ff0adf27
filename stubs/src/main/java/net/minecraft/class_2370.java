// Stand-in for Minecraft 1.21.1 net.minecraft.registry.SimpleRegistry (intermediary class_2370): a registry kept in insertion-ordered maps.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /**
     * Has no frozen check: Minecraft throws when adding to a frozen registry, and this stub
     * accepts adds at any time.
     */
    public synchronized class_6880.class_6883<T> method_10272(class_5321<T> entryKey, T value) {
        if (!entryKey.method_41185().equals(key.method_29177())) {
            throw new IllegalArgumentException("Key " + entryKey + " does not belong to registry " + key.method_29177());
        }
        if (byId.containsKey(entryKey.method_29177())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        }
        // Gives the entry no raw id, unlike Minecraft's registry, which numbers entries in the
        // order added.
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(entryKey, value);
        byId.put(entryKey.method_29177(), ref);
        byValue.put(value, ref);
        return ref;
    }

    /** Replaces the tags of every entry: each entry gets the tags whose lists hold it. */
    public synchronized void method_40257(Map<class_6862<T>, java.util.List<class_6880<T>>> tags) {
        Map<class_6880<T>, java.util.List<class_6862<T>>> byEntry = new IdentityHashMap<>();
        tags.forEach((tag, entries) -> entries.forEach(e -> byEntry.computeIfAbsent(e, k -> new java.util.ArrayList<>()).add(tag)));
        for (class_6880.class_6883<T> ref : byId.values()) {
            ref.method_40235(byEntry.getOrDefault(ref, java.util.List.of()));
        }
    }

    public class_5321<? extends class_2378<T>> method_30517() { return key; }

    public synchronized T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = byId.get(id);
        return ref == null ? null : ref.comp_349();
    }

    public T method_29107(class_5321<T> entryKey) { return method_10223(entryKey.method_29177()); }

    public synchronized class_2960 method_10221(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref == null ? null : ref.method_40237().method_29177();
    }

    public synchronized boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    public synchronized class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref != null ? ref : class_6880.method_40223(value);
    }

    public class_6880.class_6883<T> method_40290(class_5321<T> entryKey) {
        return method_40264(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + entryKey));
    }

    public synchronized Optional<class_6880.class_6883<T>> method_40264(class_5321<T> entryKey) {
        return Optional.ofNullable(byId.get(entryKey.method_29177()));
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return byId.values().stream().map(class_6880.class_6883::comp_349).toList().iterator();
    }

    @Override
    public String toString() { return "Registry[" + key.method_29177() + " (" + byId.size() + ")]"; }
}
