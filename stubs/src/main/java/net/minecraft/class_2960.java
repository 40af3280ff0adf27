// Stand-in for Minecraft 1.21.1 net.minecraft.util.Identifier (intermediary class_2960): a namespaced id "namespace:path".
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        for (char c : namespace.toCharArray()) {
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                // The game throws InvalidIdentifierException here. This stub throws
                // IllegalArgumentException, so a catch of the game's type won't match.
                throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
            }
        }
        for (char c : path.toCharArray()) {
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
            }
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses "namespace:path"; without a colon the namespace is "minecraft". */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) return new class_2960("minecraft", id);
        return new class_2960(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    public String method_12832() { return path; }

    public String method_12836() { return namespace; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
