// Stand-in for Minecraft 1.21.1 net.minecraft.entity.damage.DamageTypes (intermediary class_8111): keys of vanilla damage types.
package net.minecraft;

public final class class_8111 {
    private class_8111() {}

    public static final class_5321<class_8110> field_42335 = of("in_fire");
    public static final class_5321<class_8110> field_42337 = of("on_fire");
    public static final class_5321<class_8110> field_42338 = of("lava");

    private static class_5321<class_8110> of(String path) {
        return class_5321.method_29179(class_7924.field_42534, class_2960.method_60654(path));
    }
}
