// Stand-in for Minecraft 1.21.1 net.minecraft.entity.damage.DamageSource (intermediary class_1282): a damage type entry.
package net.minecraft;

public class class_1282 {
    private final class_6880<class_8110> type;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) {
        // Source and attacker are dropped here, though the game's DamageSource keeps both.
        this.type = type;
    }

    public class_1282(class_6880<class_8110> type, class_1297 attacker) {
        this(type, attacker, attacker);
    }

    public class_1282(class_6880<class_8110> type) {
        this(type, null, null);
    }

    public boolean method_48789(class_6862<class_8110> tag) { return type.method_40220(tag); }

    public boolean method_49708(class_5321<class_8110> key) { return type.method_40225(key); }

    public class_6880<class_8110> method_48793() { return type; }

    public String method_5525() { return type.comp_349().msgId(); }

    @Override
    public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
