/*
 * Defines a registry key for the tota_balrog:balrog_fire_spell damage type.
 */
package com.rendavo.tota.modules.balrog.registry;

import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

public class ModDamageTypes {
    public static final class_5321<class_8110> BALROG_FIRE_SPELL =
            class_5321.method_29179(
                    class_7924.field_42534,
                    class_2960.method_60655("tota_balrog", "balrog_fire_spell")
            );

    /**
     * Calling this loads the class, which builds BALROG_FIRE_SPELL; the fire mixin matches damage
     * by that same id.
     */
    public static void register() {
        // Only a registry key is defined here; nothing is registered
    }

}
