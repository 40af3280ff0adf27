// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.KeyBinding (intermediary class_304): a named binding to a
// key. Pressing a key counts once on every binding bound to it; wasPressed() consumes one count; isPressed() is true
// while the key is held.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> field_1657 = new HashMap<>();
    private static final Map<class_3675.class_306, List<class_304>> field_1658 = new HashMap<>();
    private final class_3675.class_306 field_1655;
    private boolean field_1653;
    private int field_1661;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.field_1655 = type.method_1447(code);
        field_1657.put(translationKey, this);
        field_1658.computeIfAbsent(field_1655, k -> new ArrayList<>()).add(this);
    }

    /** A press of the key: one more count on each binding of that key. */
    public static void method_1420(class_3675.class_306 key) {
        // Every binding on the key counts the press, unlike Minecraft, which keeps one binding per
        // key and counts only that one.
        for (class_304 binding : field_1658.getOrDefault(key, List.of())) binding.field_1661++;
    }

    /** The key went down or up: sets the held state of each binding of that key. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : field_1658.getOrDefault(key, List.of())) binding.method_23481(pressed);
    }

    /** Releases every key binding and drops pending presses. */
    public static void method_1437() {
        for (class_304 binding : field_1657.values()) {
            binding.field_1653 = false;
            binding.field_1661 = 0;
        }
    }

    public boolean method_1436() {
        if (field_1661 == 0) return false;
        field_1661--;
        return true;
    }

    public boolean method_1434() {
        return field_1653;
    }

    public void method_23481(boolean pressed) {
        this.field_1653 = pressed;
    }

    public class_2561 method_16007() {
        return field_1655.method_27445();
    }

}
