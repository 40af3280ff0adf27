// Stand-in for Minecraft 1.21.1 net.minecraft.world.BlockView (intermediary class_1922): block queries; here the flat ground (solid below y = 0).
package net.minecraft;

public interface class_1922 {
    /** Ray cast against the ground plane y = 0 (every block below it is solid). */
    default class_3965 method_17742(class_3959 context) {
        class_243 from = context.method_17750();
        class_243 to = context.method_17747();
        if (from.field_1351 < 0.0) {
            return new class_3965(from, class_2338.method_49637(from.field_1352, from.field_1351, from.field_1350), false, true);
        }
        if (to.field_1351 >= 0.0) {
            return new class_3965(to, class_2338.method_49637(to.field_1352, to.field_1351, to.field_1350), true, false);
        }
        double t = from.field_1351 / (from.field_1351 - to.field_1351);
        class_243 hit = new class_243(from.field_1352 + (to.field_1352 - from.field_1352) * t, 0.0, from.field_1350 + (to.field_1350 - from.field_1350) * t);
        return new class_3965(hit, class_2338.method_49637(hit.field_1352, -1.0, hit.field_1350), false, false);
    }
}
