// Stand-in for Minecraft 1.21.1 net.minecraft.registry.tag.DamageTypeTags (intermediary class_8103): damage type tag keys.
package net.minecraft;

public final class class_8103 {
    private class_8103() {}

    public static final class_6862<class_8110> field_42246 = class_6862.method_40092(class_7924.field_42534, class_2960.method_60654("is_fire"));
}
