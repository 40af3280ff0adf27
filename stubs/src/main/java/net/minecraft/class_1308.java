// Stand-in for Minecraft 1.21.1 net.minecraft.entity.mob.MobEntity (intermediary class_1308): a living entity with a target, its own server-side AI tick and melee attack.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private class_1309 field_6199;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827().method_26867(class_5134.field_23717);
    }

    public class_1309 method_5968() { return field_6199; }

    public void method_5980(class_1309 target) { this.field_6199 = target; }

    /** The mob's own AI step, run on the server before it moves. */
    protected void method_5958() {}

    @Override
    public void method_6007() {
        if (!method_37908().field_9236 && !method_29504()) method_5958();
        super.method_6007();
    }

    /** Hits the target with this mob's attack damage. */
    public boolean method_6121(class_1297 target) {
        float damage = (float) method_45325(class_5134.field_23721);
        return target.method_5643(method_48923().method_48812(this), damage);
    }

    /** Turns head and body toward the entity by at most the given degrees per call. */
    public void method_5951(class_1297 target, float maxYawChange, float maxPitchChange) {
        double dx = target.method_23317() - method_23317();
        double dz = target.method_23321() - method_23321();
        double dy = (target instanceof class_1309 living ? living.method_23320() : target.method_23318() + target.method_17682() / 2.0) - method_23320();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (class_3532.method_15349(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) -(class_3532.method_15349(dy, horizontal) * 180.0 / Math.PI);
        method_36457(method_5960(method_36455(), pitch, maxPitchChange));
        method_36456(method_5960(method_36454(), yaw, maxYawChange));
        method_5847(method_36454());
        method_5636(method_36454());
    }

    private float method_5960(float from, float to, float max) {
        float diff = class_3532.method_15363(class_3532.method_15393(to - from), -max, max);
        return from + diff;
    }
}
