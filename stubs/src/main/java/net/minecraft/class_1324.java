// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttributeInstance (intermediary class_1324): one attribute's base value on an entity.
package net.minecraft;

/**
 * Base value only; Minecraft also applies modifiers.
 */
public class class_1324 {
    private final class_6880<class_1320> type;
    private double baseValue;

    public class_1324(class_6880<class_1320> type, double baseValue) {
        this.type = type;
        this.baseValue = baseValue;
    }

    public double method_6201() { return baseValue; }

    public void method_6192(double value) { this.baseValue = value; }

    /** The value in effect, clamped to the attribute's range. */
    public double method_6194() { return type.comp_349().method_6165(baseValue); }
}
