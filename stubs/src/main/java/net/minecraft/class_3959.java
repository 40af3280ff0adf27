// Stand-in for Minecraft 1.21.1 net.minecraft.world.RaycastContext (intermediary class_3959): the segment and shape options of a block ray cast.
package net.minecraft;

public class class_3959 {
    private final class_243 field_17553;
    private final class_243 field_17554;

    /**
     * Shape, fluid and entity are dropped, unlike Minecraft.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.field_17553 = start;
        this.field_17554 = end;
    }

    public class_243 method_17750() { return field_17553; }

    public class_243 method_17747() { return field_17554; }

    /** Which block shape counts; on the flat ground every shape is the full block. */
    public enum class_3960 {
        field_17558,
        field_17559,
        field_23142
    }

    /** Whether fluids stop the ray; the flat world has none. */
    public enum class_242 {
        field_1348
    }
}
