// Stand-in for Minecraft 1.21.1 net.minecraft.entity.projectile.ProjectileUtil (intermediary class_1675): entity ray casts.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}

    /**
     * The nearest entity (other than the caster, passing the predicate, within the search box) whose box the
     * segment enters, closer than maxDistance (squared); an entity the start is inside of counts at distance 0.
     */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistance) {
        double best = maxDistance;
        class_1297 hitEntity = null;
        class_243 hitPos = null;
        for (class_1297 other : entity.method_37908().method_8333(entity, box, predicate)) {
            // Unlike Minecraft, boxes are not grown by the targeting margin, and shared vehicles
            // get no special case.
            class_238 otherBox = other.method_5829();
            if (otherBox.method_1006(min)) {
                if (best >= 0.0) {
                    hitEntity = other;
                    hitPos = min;
                    best = 0.0;
                }
                continue;
            }
            var hit = otherBox.method_992(min, max);
            if (hit.isPresent()) {
                double d = min.method_1025(hit.get());
                if (d < best) {
                    hitEntity = other;
                    hitPos = hit.get();
                    best = d;
                }
            }
        }
        return hitEntity == null ? null : new class_3966(hitEntity, hitPos);
    }
}
