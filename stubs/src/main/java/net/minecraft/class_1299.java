// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EntityType (intermediary class_1299): an entity kind: factory, size, eye height.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = class_2378.method_10230(class_7923.field_41177, class_2960.method_60654("player"),
            class_1300.<class_1657>method_5902(class_1311.field_17715).method_17687(0.6F, 1.8F).method_55687(1.62F).method_5905("player"));

    private final class_4049<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final String translationKey;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height, float eyeHeight, String id) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        class_2960 parsed = class_2960.method_60654(id);
        this.translationKey = "entity." + parsed.method_12836() + "." + parsed.method_12832().replace('/', '.');
    }

    /** A new entity of this type in the world, or null for types that cannot be summoned. */
    public T method_5883(class_1937 world) {
        // There is no feature-flag check here, whereas the game's create also returns null for
        // types disabled in the world.
        return factory == null ? null : factory.create(this, world);
    }

    public float method_17685() { return width; }

    public float method_17686() { return height; }

    float eyeHeight() { return eyeHeight; }

    public class_2561 method_5897() { return class_2561.method_43471(translationKey); }

    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }

    @Override
    public String toString() { return translationKey; }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6F;
        private float height = 1.8F;
        private Float eyeHeight;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        public static <T extends class_1297> class_1300<T> method_5902(class_1311 spawnGroup) {
            return new class_1300<>(null, spawnGroup);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_55687(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /** Eye height defaults to 85% of the height. */
        public class_1299<T> method_5905(String id) {
            return new class_1299<>(factory, spawnGroup, width, height, eyeHeight != null ? eyeHeight : height * 0.85F, id);
        }
    }
}
