// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.DefaultAttributeRegistry (intermediary class_5135): default attributes per living entity type.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5135 {
    private class_5135() {}

    /** Vanilla defaults plus those added through Fabric's FabricDefaultAttributeRegistry. */
    public static final Map<class_1299<? extends class_1309>, class_5132> field_23730 = new ConcurrentHashMap<>(
            Map.of(class_1299.field_6097, class_1657.method_26956().method_26866()));

    public static class_5132 method_26873(class_1299<? extends class_1309> type) {
        class_5132 container = field_23730.get(type);
        if (container == null) throw new IllegalStateException("No default attributes for entity " + class_1299.method_5890(type));
        return container;
    }
}
