/*
 * Starts the mods and checks, in one pass, that the three mod ids are loaded and the three
 * server-to-client payload ids are registered. It also checks that the Balrog entity, spawn egg,
 * sounds, status effect and particles are in their registries under tota_balrog, that the egg is
 * listed in both creative tabs, and that the five targeting key bindings are already registered. A
 * fire-damage check on a branded player ends the run, and auditMixins runs after runInGame
 * returns.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.core.framework.boss.BossHudRemovePayload;
import com.rendavo.tota.core.framework.boss.BossHudUpdatePayload;
import com.rendavo.tota.modules.balrog.network.ForceLookPayload;
import com.rendavo.tota.modules.balrog.registry.ModEntities;
import com.rendavo.tota.modules.balrog.registry.ModItems;
import com.rendavo.tota.modules.balrog.registry.ModParticles;
import com.rendavo.tota.modules.balrog.registry.ModStatusEffects;
import com.rendavo.tota.modules.balrog.world.util.SearingBrand;
import com.rendavo.tota.modules.targeting.client.render.TabTargetKeybinds;

import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

/** The three mods start through the stand-in loader: entrypoints ran, every mixin applied. */
class LoaderTest {
    @Test
    void modsStartAndMixinsApply() {
        StandInLoader.runInGame(LoaderTest.class, "inGame");
        StandInLoader.auditMixins();
    }

    static void inGame() {
        StandInLoader.startMods();
        FabricLoader loader = FabricLoader.getInstance();
        assertTrue(loader.isModLoaded("tota_core") && loader.isModLoaded("tota_balrog") && loader.isModLoaded("tota_targeting"));

        // Each payload id must have an entry in the play server-to-client registry. The id string
        // names the failing payload.
        for (class_2960 id : List.of(BossHudUpdatePayload.ID.comp_2242(), BossHudRemovePayload.ID.comp_2242(), ForceLookPayload.ID.comp_2242())) {
            assertNotNull(PayloadTypeRegistry.playS2C().get(id), id.toString());
        }

        assertSame(ModEntities.getBalrog(), class_7923.field_41177.method_10223(class_2960.method_60655("tota_balrog", "balrog")));
        assertSame(ModItems.BALROG_SPAWN_EGG, class_7923.field_41178.method_10223(ModItems.BALROG_SPAWN_EGG_ID));
        // Ten sound ids must be registered, and the failure message names the missing one.
        for (String sound : List.of("music.balrog_fight", "music.balrog_phase_3", "entity.balrog.roar", "entity.balrog.roar_telegraphed",
                "entity.balrog.sword", "entity.balrog.sword2", "entity.balrog.sword3", "entity.balrog.whip", "entity.balrog.dash", "entity.balrog.slam")) {
            assertTrue(class_7923.field_41172.method_10250(class_2960.method_60655("tota_balrog", sound)), sound);
        }
        // The egg is listed in its own creative tab and, through ItemGroupEvents, in the vanilla spawn-egg tab.
        for (class_1761 tab : List.of(class_7923.field_44687.method_29107(ModItems.BALROG_TAB_KEY), class_7923.field_44687.method_29107(class_7706.field_40205))) {
            // The tab's entries are filled by this call before the contains check.
            tab.method_47306(new class_1761.class_8128());
            assertTrue(tab.method_45412(new class_1799(ModItems.BALROG_SPAWN_EGG)));
        }
        assertSame(ModStatusEffects.SEARING_BRAND.comp_349(), class_7923.field_41174.method_10223(class_2960.method_60655("tota_balrog", "searing_brand")));
        assertSame(ModParticles.DARK_SMOKE, class_7923.field_41180.method_10223(class_2960.method_60655("tota_balrog", "dark_smoke")));
        assertSame(ModParticles.FLAME_EMBER, class_7923.field_41180.method_10223(class_2960.method_60655("tota_balrog", "flame_ember")));

        for (class_304 key : List.of(TabTargetKeybinds.getCycleTargetKey(), TabTargetKeybinds.getClearTargetKey(), TabTargetKeybinds.getToggleSystemKey(),
                TabTargetKeybinds.getOpenConfigKey(), TabTargetKeybinds.getToggleBuildModeKey())) {
            assertNotNull(key);
            // A second registration of the same key throws IllegalArgumentException, which shows
            // that each key was already registered through KeyBindingHelper.
            assertThrows(IllegalArgumentException.class, () -> KeyBindingHelper.registerKeyBinding(key), "already registered");
        }

        // LivingEntityFireVulnMixin: fire damage on a searing brand carrier is amplified by 1% per stack.
        Session session = Session.open(2);
        class_3222 plain = session.players().get(0);
        class_3222 branded = session.players().get(1);
        // Gives the second player the searing brand through applyMax with the value 200. The first
        // player stays unbranded as the control.
        SearingBrand.applyMax(branded, 200);
        float plainBefore = plain.method_6032();
        float brandedBefore = branded.method_6032();
        // Both players take 4 from the same world damage source, so any difference comes only from
        // the brand.
        plain.method_5643(session.world().method_48963().method_48794(), 4.0F);
        branded.method_5643(session.world().method_48963().method_48794(), 4.0F);
        assertEquals(4.0F, plainBefore - plain.method_6032(), 1e-4F);
        // The expected 5 is the 4 damage raised by 25%, and the unbranded player must lose exactly
        // 4.
        assertEquals(5.0F, brandedBefore - branded.method_6032(), 1e-4F);
    }
}
