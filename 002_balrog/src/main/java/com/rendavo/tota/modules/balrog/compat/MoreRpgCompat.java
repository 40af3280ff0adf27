package com.rendavo.tota.modules.balrog.compat;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
* Compatibility helper to handle optional "More RPG Classes" mod integration.
* <p>
* This class centralizes references to the third-party status effects (bleeding)
* and provides safe wrappers that no-op when the mod is not present.
 */
public final class MoreRpgCompat {
    private MoreRpgCompat() {}

    private static final String MOD_CLASSES = "more_rpg_classes";
    private static final String MOD_LIBRARY = "more_rpg_library";

    // Common identifiers we may encounter for bleeding under various mods
    private static final class_2960[] BLEEDING_IDS = new class_2960[] {
        class_2960.method_60655(MOD_CLASSES, "bleeding"),
        class_2960.method_60655(MOD_LIBRARY, "bleeding"),
        class_2960.method_60655("more_rpg", "bleeding"),
        class_2960.method_60655("more_rpg", "bleed"),
        class_2960.method_60655(MOD_CLASSES, "bleed"),
        class_2960.method_60655(MOD_LIBRARY, "bleed")
    };

    // all status effects from More rpg classes
    private static final class_2960[] CLASSES_CONDITION_IDS = new class_2960[] {
            class_2960.method_60655(MOD_CLASSES, "bleeding"),
            class_2960.method_60655(MOD_CLASSES, "collected_soul"),
            class_2960.method_60655(MOD_CLASSES, "fear"),
            class_2960.method_60655(MOD_CLASSES, "frosted"),
            class_2960.method_60655(MOD_CLASSES, "frozen_solid"),
            class_2960.method_60655(MOD_CLASSES, "grievous_wounds"),
            class_2960.method_60655(MOD_CLASSES, "molten_armor"),
            class_2960.method_60655(MOD_CLASSES, "soaked"),
            class_2960.method_60655(MOD_CLASSES, "stagger")
    };

    public static boolean isLoaded() {
        return FabricLoader.getInstance().isModLoaded(MOD_CLASSES)
                || FabricLoader.getInstance().isModLoaded(MOD_LIBRARY)
                || FabricLoader.getInstance().isModLoaded("more_rpg");
    }

    /**
     * Removes ALL effects from More RPG Classes.
     */
    public static void stripConditions(class_1309 entity) {
        if (entity == null) return;

        // Ensure only if mod is loaded
        if (!FabricLoader.getInstance().isModLoaded(MOD_CLASSES)) return;

        for (class_2960 id : CLASSES_CONDITION_IDS) {
            removeStatusEffectIfPresent(entity, id);
        }
    }

    public static void stripBleeding(class_1309 entity) {
        if (entity == null) return;
        // Any of the three namespaces counts, since the bleeding ids span all of them; a missing
        // id is skipped per entry.
        if (!isLoaded()) return;

        for (class_2960 id : BLEEDING_IDS) {
            removeStatusEffectIfPresent(entity, id);
        }
    }

    private static void removeStatusEffectIfPresent(class_1309 entity, class_2960 id) {
        if (entity == null || id == null) return;

        // Check registry for presence
        if (!class_7923.field_41174.method_10250(id)) {
            return; // not registered
        }

        // The membership check above keeps a missing id from falling through to the registry's
        // default entry.
        class_1291 effect = class_7923.field_41174.method_10223(id);
        if (effect == null) return;

        // The entity's effect methods take a registry entry rather than the raw effect, so the
        // effect is wrapped here before the check and the removal.
        class_6880<class_1291> entry = class_7923.field_41174.method_47983(effect);
        if (entity.method_6059(entry)) {
            entity.method_6016(entry);
        }
    }

    public static boolean isBleeding(class_6880<class_1291> effect) {
        if (effect == null) return false;
        if (!isLoaded()) return false;

        // A bleed from any namespace listed in BLEEDING_IDS matches; an effect that resolves to no
        // id is treated as not bleeding.
        class_2960 id = class_7923.field_41174.method_10221(effect.comp_349());
        if (id == null) return false;

        for (class_2960 cand : BLEEDING_IDS) {
            if (cand.equals(id)) return true;
        }
        return false;
    }
}
