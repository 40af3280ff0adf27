// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.DefaultAttributeContainer (intermediary class_5132): the default attribute values of an entity type.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> values;

    class_5132(Map<class_6880<class_1320>, Double> values) {
        this.values = Map.copyOf(values);
    }

    public static class_5133 method_26861() { return new class_5133(); }

    Map<class_6880<class_1320>, Double> values() { return values; }

    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> values = new LinkedHashMap<>();

        public class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) {
            values.put(attribute, baseValue);
            return this;
        }

        public class_5133 method_26867(class_6880<class_1320> attribute) {
            return method_26868(attribute, attribute.comp_349().method_6169());
        }

        public class_5132 method_26866() { return new class_5132(values); }
    }
}
