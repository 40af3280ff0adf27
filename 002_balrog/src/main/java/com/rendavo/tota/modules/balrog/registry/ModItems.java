package com.rendavo.tota.modules.balrog.registry;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Registers TotA Balrog module items.
 * 
 */
public class ModItems {
    
    // Item IDs
    public static final class_2960 BALROG_SPAWN_EGG_ID = 
            class_2960.method_60655("tota_balrog", "balrog_spawn_egg");
    
    // Item instances (initialized during registration)
    public static class_1792 BALROG_SPAWN_EGG;
    
    // Creative tab
    public static final class_5321<class_1761> BALROG_TAB_KEY = class_5321.method_29179(
    	    class_7924.field_44688,
    	    class_2960.method_60655("tota_balrog", "balrog_tab")
    	);


    	/**
    	 * Set only inside register(); null until then.
    	 */
    	public static class_1761 BALROG_TAB;
    
    /**
     * Register all items in this module.
     * Call this AFTER ModEntities.register() to ensure entity types are ready.
     */
    public static void register() {
        // Needs ModEntities.register() to have succeeded, otherwise getBalrog() throws here.
        System.out.println("[TotABalrog] Registering Balrog items...");
        
        // Register spawn egg
        BALROG_SPAWN_EGG = new class_1826(
                ModEntities.getBalrog(),
                0x1A1A1A,  // Primary color (dark gray/black)
                0xFF4500,  // Secondary color (orange-red)
                new class_1792.class_1793()
                        .method_7889(64)
                        .method_7894(class_1814.field_8904)
        );
        // The egg must be registered under its id before the tab icon and entries below refer to
        // it.
        class_2378.method_10230(class_7923.field_41178, BALROG_SPAWN_EGG_ID, BALROG_SPAWN_EGG);
        
        // Create creative tab
        BALROG_TAB = FabricItemGroup.builder()
                .method_47320(() -> new class_1799(BALROG_SPAWN_EGG))
                .method_47321(class_2561.method_43471("itemGroup.tota_balrog.balrog_tab"))
                .method_47317((context, entries) -> {
                    entries.method_45421(BALROG_SPAWN_EGG);
                })
                .method_47324();

        // Registering under BALROG_TAB_KEY makes the tab visible in the creative menu.
        class_2378.method_39197(class_7923.field_44687, BALROG_TAB_KEY, BALROG_TAB);
        
        
        // Add spawn egg to existing mob category
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205)
                .register(entries -> {
                    // Also lists the egg in the vanilla spawn-egg tab, so it appears in two tabs.
                    entries.method_45421(BALROG_SPAWN_EGG);
                });
        
        // Logged only if every step above returned without throwing.
        System.out.println("[TotABalrog] Balrog items registered.");
    }

    }
