package com.rendavo.tota.modules.balrog.world.util;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Lightweight compatibility shim for the "spell power" mod generic resistance attribute.
 * If the attribute is not registered, this no-ops.
 * If present, we read resistance and reduce incoming spell damage accordingly.
 */
public final class SpellPowerCompat {
    private SpellPowerCompat() {}

    // Attribute id of the spell power library's generic resistance
    private static final class_2960 RESIST_ID =
        class_2960.method_60655("spell_power", "resistance.generic");

    // Cache attribute lookup lazily
    private static class_1320 cachedResistAttribute = null;
    /**
     * The flag records that a lookup ran, so a missing attribute is cached as null and not
     * searched for again.
     */
    private static boolean lookedUp = false;

    private static class_1320 getResistAttribute() {
        if (!lookedUp) {
            lookedUp = true;
            cachedResistAttribute = class_7923.field_41190.method_10223(RESIST_ID);
        }
        return cachedResistAttribute;
    }

    /**
     * Apply generic spell resistance to an incoming spell damage amount.
     * If the attribute is missing, returns the input unchanged.
     */
    public static float applyGenericResistance(class_1309 target, float incomingSpellDamage) {
        class_1320 attr = getResistAttribute();
        if (attr == null) return incomingSpellDamage;
        class_1324 inst = getAttributeInstance(target, attr);
        if (inst == null) return incomingSpellDamage;
        // Uses the total value after modifiers, not only the base.
        double resist = inst.method_6194();
        // Simple mitigation function (tune as needed): reduce by resist/(resist+20)
        double k = 20.0;
        // Gives diminishing returns: resist 20 halves damage, 60 cuts it by 75%, and 0 leaves it
        // unchanged.
        double factor = resist / (resist + k);
        return (float) (incomingSpellDamage * (1.0 - factor));
    }
    private static class_1324 getAttributeInstance(class_1309 target, class_1320 attr) {
        // In this mapping, Entity#getAttributeInstance accepts RegistryEntry<EntityAttribute>
        class_6880<class_1320> entry =
            class_7923.field_41190.method_47983(attr);
        return target.method_5996(entry);
    }
}
