// Stand-in for Minecraft 1.21.1 net.minecraft.entity.Entity (intermediary class_1297): id, uuid, position, rotation, box, fire and removal of a world object.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 implements class_5568, class_1275 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();

    private final class_1299<?> field_5961;
    private class_1937 field_6002;
    private int field_5986 = CURRENT_ID.incrementAndGet();
    protected UUID field_6021 = UUID.randomUUID();
    private class_243 field_22467 = class_243.field_1353;
    private class_243 field_18276 = class_243.field_1353;
    private class_238 field_6005;
    private float field_6031;
    private float field_5965;
    public float field_5982;
    public float field_6004;
    public double field_6014;
    public double field_6036;
    public double field_5969;
    public double field_6038;
    public double field_5971;
    public double field_5989;
    public boolean field_5952;
    public float field_6017;
    public int field_6012;
    public int field_6008;
    private int field_5956;
    private boolean invisible;
    private boolean glowing;
    private class_5529 field_26995;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.field_5961 = type;
        this.field_6002 = world;
        this.field_6005 = method_33332();
    }

    public int method_5628() { return field_5986; }

    public void method_5838(int id) { this.field_5986 = id; }

    public UUID method_5667() { return field_6021; }

    public void method_5826(UUID uuid) { this.field_6021 = uuid; }

    public class_1299<?> method_5864() { return field_5961; }

    public class_1937 method_37908() { return field_6002; }

    /**
     * Width, height and eye height come from the type alone here. The game reads them from the
     * dimensions of the entity's current pose, so sneaking or swimming changes nothing in this
     * stub.
     */
    public float method_17681() { return field_5961.method_17685(); }

    public float method_17682() { return field_5961.method_17686(); }

    public float method_5751() { return field_5961.eyeHeight(); }

    // ---- position and box ----

    public class_243 method_19538() { return field_22467; }

    public double method_23317() { return field_22467.field_1352; }

    public double method_23318() { return field_22467.field_1351; }

    public double method_23321() { return field_22467.field_1350; }

    public double method_23320() { return field_22467.field_1351 + method_5751(); }

    public class_243 method_33571() { return new class_243(method_23317(), method_23320(), method_23321()); }

    public class_2338 method_24515() { return class_2338.method_49637(method_23317(), method_23318(), method_23321()); }

    public void method_5814(double x, double y, double z) {
        this.field_22467 = new class_243(x, y, z);
        this.field_6005 = method_33332();
    }

    /** Places the entity and makes its previous (interpolation) position and angles the same. */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
        method_22862();
        this.field_5982 = yaw;
        this.field_6004 = pitch;
    }

    public void method_22862() {
        this.field_6014 = this.field_6038 = method_23317();
        this.field_6036 = this.field_5971 = method_23318();
        this.field_5969 = this.field_5989 = method_23321();
    }

    protected class_238 method_33332() {
        double hw = method_17681() / 2.0;
        return new class_238(method_23317() - hw, method_23318(), method_23321() - hw, method_23317() + hw, method_23318() + method_17682(), method_23321() + hw);
    }

    public class_238 method_5829() { return field_6005; }

    public class_243 method_18798() { return field_18276; }

    public void method_18799(class_243 velocity) { this.field_18276 = velocity; }

    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }

    public boolean method_24828() { return field_5952; }

    /** Moves by the vector on the flat world: nothing passes below y = 0 (the ground top); falling distance is counted and landing hands it to fall damage. */
    public void method_5784(class_1313 type, class_243 movement) {
        double y = method_23318() + movement.field_1351;
        boolean landed = y <= 0.0 && movement.field_1351 <= 0.0;
        if (y < 0.0) y = 0.0;
        method_5814(method_23317() + movement.field_1352, y, method_23321() + movement.field_1350);
        if (landed) {
            if (field_6017 > 0.0F) method_5747(field_6017, 1.0F, method_48923().method_48827());
            field_6017 = 0.0F;
            if (field_18276.field_1351 < 0.0) field_18276 = new class_243(field_18276.field_1352, 0.0, field_18276.field_1350);
        } else if (movement.field_1351 < 0.0) {
            field_6017 -= (float) movement.field_1351;
        }
        this.field_5952 = landed || method_23318() <= 0.0;
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) { return false; }

    // ---- rotation ----

    public float method_36454() { return field_6031; }

    public void method_36456(float yaw) {
        if (Float.isFinite(yaw)) this.field_6031 = yaw;
    }

    public float method_36455() { return field_5965; }

    public void method_36457(float pitch) {
        if (Float.isFinite(pitch)) this.field_5965 = Math.min(90.0F, Math.max(-90.0F, pitch)) % 360.0F;
    }

    public float method_5705(float tickDelta) {
        return tickDelta == 1.0F ? field_6031 : class_3532.method_16439(tickDelta, field_5982, field_6031);
    }

    public float method_5695(float tickDelta) {
        return tickDelta == 1.0F ? field_5965 : class_3532.method_16439(tickDelta, field_6004, field_5965);
    }

    public float method_5791() { return field_6031; }

    public void method_5847(float headYaw) {}

    public void method_5636(float bodyYaw) {}

    public class_243 method_5828(float tickDelta) { return method_5631(method_5695(tickDelta), method_5705(tickDelta)); }

    protected final class_243 method_5631(float pitch, float yaw) { return class_243.method_1030(pitch, yaw); }

    // ---- distances ----

    public double method_5858(class_1297 other) { return method_19538().method_1025(other.method_19538()); }

    public double method_5707(class_243 pos) { return method_19538().method_1025(pos); }

    public double method_5649(double x, double y, double z) { return method_19538().method_1028(x, y, z); }

    // ---- ticking, fire ----

    public void method_5773() { method_5670(); }

    /** Age, previous position for interpolation, regeneration cooldown, and burning (1 damage each second on the server). */
    public void method_5670() {
        this.field_6014 = this.field_6038 = method_23317();
        this.field_6036 = this.field_5971 = method_23318();
        this.field_5969 = this.field_5989 = method_23321();
        this.field_5982 = field_6031;
        this.field_6004 = field_5965;
        this.field_6012++;
        if (field_6008 > 0) field_6008--;
        // Burning here ignores fire immunity and water, both of which the game's base tick checks
        // before dealing fire damage.
        if (field_5956 > 0 && !field_6002.field_9236) {
            if (field_5956 % 20 == 0) method_5643(method_48923().method_48813(), 1.0F);
            field_5956--;
        }
    }

    public void method_5639(float seconds) { method_56073(class_3532.method_15375(seconds * 20.0F)); }

    public void method_56073(int ticks) {
        if (field_5956 < ticks) field_5956 = ticks;
    }

    public int method_20802() { return field_5956; }

    public void method_20803(int ticks) { this.field_5956 = ticks; }

    // ---- damage, state ----

    public class_8109 method_48923() { return field_6002.method_48963(); }

    /** A plain entity takes no damage. */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    public boolean method_5863() { return false; }

    public boolean method_5732() { return true; }

    public boolean method_7325() { return false; }

    public boolean method_5767() { return invisible; }

    public boolean method_5851() { return glowing; }

    public class_3419 method_5634() { return class_3419.field_15254; }

    /**
     * The sound plays even for a silent entity here, whereas the game skips it.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        field_6002.method_43128(null, method_23317(), method_23318(), method_23321(), sound, method_5634(), volume, pitch);
    }

    /** A status byte sent by the server world to clients; a plain entity knows none. */
    public void method_5711(byte status) {}

    // ---- names ----

    public class_2561 method_5477() { return field_5961.method_5897(); }

    // ---- removal ----

    public boolean method_5805() { return !method_31481(); }

    public boolean method_31481() { return field_26995 != null; }

    /**
     * Removal here only records the first reason. The game also detaches riders and passengers and
     * notifies the entity's change listener.
     */
    public void method_5650(class_5529 reason) {
        if (field_26995 == null) field_26995 = reason;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + field_5986 + ", x=" + String.format("%.2f", method_23317())
                + ", y=" + String.format("%.2f", method_23318()) + ", z=" + String.format("%.2f", method_23321()) + "]";
    }

    public enum class_5529 {
        field_26998,
        field_26999,
        field_27001
    }
}
