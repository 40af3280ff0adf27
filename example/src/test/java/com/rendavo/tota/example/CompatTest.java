/*
 * Registers in the test what the spell power library and More RPG Classes would add: a generic
 * resistance attribute, given a player default of 20, and two status effects. It then checks that
 * SpellPowerCompat applies the resistance and that MoreRpgCompat recognises only the bleeding
 * effect. Finally, a Balrog spawned from its egg is checked to drop bleeding on the next tick and
 * to drop fear only when it reaches phase 2.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.modules.balrog.compat.MoreRpgCompat;
import com.rendavo.tota.modules.balrog.registry.ModItems;
import com.rendavo.tota.modules.balrog.world.entity.BalrogEntity;
import com.rendavo.tota.modules.balrog.world.util.SpellPowerCompat;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1320;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

/** Spell power resistance and the More RPG shims, with the optional mods' registrations made by the test. */
class CompatTest {
    @Test
    void spellResistanceAndMoreRpgConditions() {
        StandInLoader.runInGame(CompatTest.class, "inGame");
    }

    static void inGame() {
        StandInLoader.startMods();
        // What the spell power library and More RPG Classes would register.
        class_1320 resistance = class_2378.method_10230(class_7923.field_41190, class_2960.method_60655("spell_power", "resistance.generic"),
                new class_1320("attribute.name.spell_power.resistance.generic", 0.0, 0.0, 1024.0));
        // The attribute's own default is 0, with a range of 0 to 1024. The player entity type gets
        // 20 here, before the session creates the player.
        FabricDefaultAttributeRegistry.register(class_1299.field_6097,
                class_1657.method_26956().method_26868(class_7923.field_41190.method_47983(resistance), 20.0));
        class_6880<class_1291> bleeding = effect("bleeding");
        class_6880<class_1291> fear = effect("fear");

        Session session = Session.open(1);
        class_3222 player = session.players().get(0);
        // With resistance 20, 10 damage must come out as 5, within 1e-4.
        assertEquals(5.0F, SpellPowerCompat.applyGenericResistance(player, 10.0F), 1e-4F, "resist 20 halves spell damage");
        assertTrue(MoreRpgCompat.isLoaded());
        assertTrue(MoreRpgCompat.isBleeding(bleeding));
        assertFalse(MoreRpgCompat.isBleeding(fear));

        // The Balrog keeps bleeding off itself every tick; other conditions go when it enters a phase.
        BalrogEntity boss = (BalrogEntity) session.useSpawnEgg(player, ModItems.BALROG_SPAWN_EGG, new class_2338(8, -1, 0));
        boss.method_6092(new class_1293(bleeding, 200, 0));
        boss.method_6092(new class_1293(fear, 200, 0));
        // One tick removes bleeding but leaves fear, since the boss has not changed phase yet.
        session.tick();
        assertFalse(boss.method_6059(bleeding));
        assertTrue(boss.method_6059(fear));
        // Setting health to half of maximum is what moves the boss into phase 2 within the next
        // two ticks.
        boss.method_6033(boss.method_6063() * 0.5F);
        session.tick(2);
        assertEquals(2, boss.getPhase());
        assertFalse(boss.method_6059(fear));
    }

    /**
     * Registers an effect with the given path under the more_rpg_classes namespace. It returns the
     * registry entry, which the effect instances and the MoreRpgCompat checks take.
     */
    private static class_6880<class_1291> effect(String path) {
        class_1291 effect = class_2378.method_10230(class_7923.field_41174, class_2960.method_60655("more_rpg_classes", path),
                new class_1291(class_4081.field_18272, 0x880000) {});
        return class_7923.field_41174.method_47983(effect);
    }
}
