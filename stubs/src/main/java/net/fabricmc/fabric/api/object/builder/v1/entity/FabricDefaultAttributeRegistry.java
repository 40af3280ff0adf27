// Stand-in for Fabric API net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry: sets the default attributes of a mod's living entity type.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;
import net.minecraft.class_5135;

public final class FabricDefaultAttributeRegistry {
    private FabricDefaultAttributeRegistry() {}

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        register(type, builder.method_26866());
    }

    public static void register(class_1299<? extends class_1309> type, class_5132 container) {
        if (class_5135.field_23730.put(type, container) != null) {
            org.slf4j.LoggerFactory.getLogger("fabric-object-builder-api-v1").debug("Overriding existing registration for entity type {}", class_1299.method_5890(type));
        }
    }
}
