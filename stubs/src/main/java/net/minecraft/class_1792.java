// Stand-in for Minecraft 1.21.1 net.minecraft.item.Item (intermediary class_1792): an item kind with its settings.
package net.minecraft;

public class class_1792 implements class_1935 {
    /**
     * Ignores settings; Minecraft keeps their stack size and rarity.
     */
    public class_1792(class_1793 settings) {
    }

    @Override
    public class_1792 method_8389() { return this; }

    /** Using the item on a block; a plain item does nothing. */
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class class_1793 {
        int maxCount = 64;
        class_1814 rarity = class_1814.field_8906;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}
