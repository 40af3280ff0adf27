// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.AttributeContainer (intermediary class_5131): an entity's attribute instances, made from its type's defaults.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_6880<class_1320>, class_1324> instances = new HashMap<>();

    public class_5131(class_5132 defaults) {
        // Every default gets an instance up front here; Minecraft's AttributeContainer makes them
        // on first request.
        defaults.values().forEach((attr, base) -> instances.put(attr, new class_1324(attr, base)));
    }

    public class_1324 method_45329(class_6880<class_1320> attribute) { return instances.get(attribute); }

    public double method_26852(class_6880<class_1320> attribute) {
        class_1324 inst = instances.get(attribute);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return inst.method_6194();
    }
}
