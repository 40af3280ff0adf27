// Stand-in for Minecraft 1.21.1 net.minecraft.registry.Registries (intermediary class_7923): the static (non-data) registries.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_3414> field_41172 = new class_2370<>(class_5321.method_29180(class_2960.method_60654("sound_event")));
    public static final class_2378<class_1291> field_41174 = new class_2370<>(class_5321.method_29180(class_2960.method_60654("mob_effect")));
    public static final class_7922<class_1299<?>> field_41177 = new class_2348<>("pig", class_7924.field_41266);
    public static final class_7922<class_1792> field_41178 = new class_2348<>("air", class_5321.method_29180(class_2960.method_60654("item")));
    public static final class_2378<class_2396<?>> field_41180 = new class_2370<>(class_5321.method_29180(class_2960.method_60654("particle_type")));
    public static final class_2378<class_1320> field_41190 = new class_2370<>(class_5321.method_29180(class_2960.method_60654("attribute")));
    public static final class_2378<class_1761> field_44687 = new class_2370<>(class_7924.field_44688);

    static {
        // Vanilla content that lives in code: attributes, particle types, item groups.
        class_5134.method_55699(field_41190);
        class_2398.bootstrap();
        class_7706.bootstrap();
    }
}
