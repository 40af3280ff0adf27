// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemGroups (intermediary class_7706): the vanilla creative tabs the mods name.
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    public static final class_5321<class_1761> field_40205 = class_5321.method_29179(class_7924.field_44688, class_2960.method_60654("spawn_eggs"));

    static {
        class_2378.method_39197(class_7923.field_44687, field_40205,
                new class_1761.class_7913().method_47321(class_2561.method_43471("itemGroup.spawnEggs")).method_47324());
    }

    /** Loads the class, which registers the tabs above. */
    static void bootstrap() {}
}
