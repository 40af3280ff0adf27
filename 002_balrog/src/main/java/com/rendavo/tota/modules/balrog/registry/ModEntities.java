/*
 * Registers the Balrog entity type, 3.0 by 7.0 in size, and its default attributes, and keeps the
 * result in a static field that getBalrog() guards. Any exception during register() is caught and
 * printed, which leaves balrogType null, so a later getBalrog() call throws instead. LazyInit
 * defers reading the type until that nested class is first touched.
 */
package com.rendavo.tota.modules.balrog.registry;

import com.rendavo.tota.modules.balrog.world.entity.BalrogEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModEntities {
	
 // Returns the registered Balrog type; fails if register() has not set it
    public static class_1299<BalrogEntity> getBalrog() {
        if (balrogType == null) {
            throw new IllegalStateException("Balrog entity type not initialized");
        }
        return balrogType;
    }
	
	/**
	 * Holds the registered Balrog entity type.
     */
    private static class_1299<BalrogEntity> balrogType = null;



	public static void register() {
	    try {
	        class_2960 id = class_2960.method_60655("tota_balrog", "balrog");

	        class_5321<class_1299<?>> entityKey =
	                class_5321.method_29179(class_7924.field_41266, id);

	        // The unchecked cast narrows the registered type to the BalrogEntity form used by the
	        // accessors.
	        balrogType =
            (class_1299<BalrogEntity>) (class_1299<?>)
            class_2378.method_39197(
                    
                    class_7923.field_41177,
                    entityKey,
                    class_1299.class_1300
                            .method_5903(BalrogEntity::new, class_1311.field_6302)
                            .method_17687(3.0F, 7.0F)
                            .method_5905(id.toString())
            );



	        // -----------------------------
	        // Register attributes
	        // -----------------------------
	        FabricDefaultAttributeRegistry.register(
	                balrogType,
	                BalrogEntity.createBalrogAttributes()
	        );

	        // Reached only when both the type and its attributes registered without throwing.
	        System.out.println("[TotABalrog] Successfully registered Balrog entity type");

	    } catch (Exception e) {
	        System.err.println("[TotABalrog] Failed to register entity: " + e);
	        e.printStackTrace();
	    }
	}

	
    public static final class LazyInit {
        /**
         * Touching LazyInit before register() succeeds makes its class initialization fail,
         * because getBalrog() throws.
         */
        public static final class_1299<BalrogEntity> BALROG =
                getBalrog();   
    }
	
}
