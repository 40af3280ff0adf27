// Stand-in for Minecraft 1.21.1 net.minecraft.registry.entry.RegistryEntry (intermediary class_6880): a registry value with its key and tags.
package net.minecraft;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    boolean method_40220(class_6862<T> tag);

    default boolean method_40225(class_5321<T> key) {
        return method_40230().map(k -> k == key).orElse(false);
    }

    /** A direct entry: a value that belongs to no registry (no key, no tags). */
    static <T> class_6880<T> method_40223(T value) {
        return new class_6881<>(value);
    }

    record class_6881<T>(T comp_349) implements class_6880<T> {
        public Optional<class_5321<T>> method_40230() { return Optional.empty(); }

        public boolean method_40220(class_6862<T> tag) { return false; }
    }

    /** An entry registered under a key in a registry; its tags are bound when tag data loads. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> registryKey;
        private final T value;
        private final Set<class_6862<T>> tags = new CopyOnWriteArraySet<>();

        class_6883(class_5321<T> registryKey, T value) {
            this.registryKey = registryKey;
            this.value = value;
        }

        public T comp_349() { return value; }

        public Optional<class_5321<T>> method_40230() { return Optional.of(registryKey); }

        public class_5321<T> method_40237() { return registryKey; }

        /**
         * Before tags are bound this gives false, unlike Minecraft, which throws.
         */
        public boolean method_40220(class_6862<T> tag) { return tags.contains(tag); }

        void method_40235(java.util.Collection<class_6862<T>> newTags) {
            tags.clear();
            tags.addAll(newTags);
        }

        @Override
        public String toString() { return "Reference{" + registryKey + "=" + value + "}"; }
    }
}
