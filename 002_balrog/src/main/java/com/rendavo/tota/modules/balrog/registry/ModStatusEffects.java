/*
 * Registers the searing brand effect while the class initializes, and keeps the registry entry for
 * it.
 */
package com.rendavo.tota.modules.balrog.registry;

import com.rendavo.tota.modules.balrog.TotABalrog;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class ModStatusEffects {

    public static final class_6880<class_1291> SEARING_BRAND =
            register("searing_brand", new SearingBrandEffect());

    private static class_6880<class_1291> register(String path, class_1291 effect) {
        class_2960 id = TotABalrog.id(path);
        class_2378.method_10230(class_7923.field_41174, id, effect);
        // Returns the registry's entry for the effect just registered, which is the form
        // SEARING_BRAND exposes.
        return class_7923.field_41174.method_47983(effect);
    }

 // Force static init so effect is registered early
    public static void init() {
        // no-op
    }
}
