// Stand-in for Minecraft 1.21.1 net.minecraft.entity.damage.DamageSources (intermediary class_8109): makes damage sources from a world's damage type registry.
package net.minecraft;

public class class_8109 {
    private final class_2378<class_8110> registry;

    public class_8109(class_5455 registryManager) {
        this.registry = registryManager.method_30530(class_7924.field_42534);
    }

    public final class_1282 method_48795(class_5321<class_8110> key) {
        return new class_1282(registry.method_40290(key));
    }

    public final class_1282 method_48796(class_5321<class_8110> key, class_1297 attacker) {
        return new class_1282(registry.method_40290(key), attacker);
    }

    /**
     * A new source is built on each call here; Minecraft's DamageSources builds the common ones
     * once and returns those.
     */
    public class_1282 method_48794() { return method_48795(class_8111.field_42335); }

    public class_1282 method_48813() { return method_48795(class_8111.field_42337); }

    public class_1282 method_48827() { return method_48795(key("fall")); }

    public class_1282 method_48802(class_1657 attacker) { return method_48796(key("player_attack"), attacker); }

    public class_1282 method_48812(class_1309 attacker) { return method_48796(key("mob_attack"), attacker); }

    private static class_5321<class_8110> key(String path) {
        return class_5321.method_29179(class_7924.field_42534, class_2960.method_60654(path));
    }
}
