// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.Camera (intermediary class_4184): where the frame is seen
// from. update() puts it at the focused entity's eyes with the entity's rotation (turned around for the front view)
// and, in third person, moves it back up to 4 blocks, stopping short of what a ray hits.
package net.minecraft;

public class class_4184 {
    private static final float field_47841 = 4.0F;
    private class_1922 field_18710;
    private class_1297 field_18711;
    private class_243 field_18712 = class_243.field_1353;
    private float field_18717;
    private float field_18718;
    private boolean field_18719;

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.field_18710 = area;
        this.field_18711 = focusedEntity;
        this.field_18719 = thirdPerson;
        float yaw = focusedEntity.method_5705(tickDelta);
        float pitch = focusedEntity.method_5695(tickDelta);
        // The view turns around whenever inverseView is set; Minecraft does so only in third
        // person.
        method_19325(inverseView ? yaw + 180.0F : yaw, inverseView ? -pitch : pitch);
        method_19327(class_3532.method_16436(tickDelta, focusedEntity.field_6014, focusedEntity.method_23317()),
                class_3532.method_16436(tickDelta, focusedEntity.field_6036, focusedEntity.method_23318()) + focusedEntity.method_5751(),
                class_3532.method_16436(tickDelta, focusedEntity.field_5969, focusedEntity.method_23321()));
        if (thirdPerson) {
            // The distance is not multiplied by the entity's scale, unlike Minecraft.
            method_19324(-method_19318(field_47841), 0.0F, 0.0F);
        }
    }

    /** How far the camera can move back (up to distance) before a ray from its position hits something. */
    private float method_19318(float distance) {
        class_243 back = forward().method_1021(-distance);
        if (field_18710 != null) {
            // A single ray is cast from the centre; Minecraft casts eight, from points around the
            // camera.
            class_239 hit = field_18710.method_17742(new class_3959(field_18712, field_18712.method_1019(back),
                    class_3959.class_3960.field_23142, class_3959.class_242.field_1348, field_18711));
            if (hit.method_17783() != class_239.class_240.field_1333) {
                distance = Math.max(0.0F, (float) hit.method_17784().method_1022(field_18712) - 0.1F);
            }
        }
        return distance;
    }

    protected void method_19325(float yaw, float pitch) {
        this.field_18717 = pitch;
        this.field_18718 = yaw;
    }

    protected void method_19327(double x, double y, double z) {
        this.field_18712 = new class_243(x, y, z);
    }

    /** Moves the camera along its own forward, up and left directions. */
    protected void method_19324(float forward, float up, float left) {
        class_243 f = forward();
        double yawRad = Math.toRadians(field_18718), pitchRad = Math.toRadians(field_18717);
        class_243 u = new class_243(-Math.sin(yawRad) * Math.sin(pitchRad), Math.cos(pitchRad), Math.cos(yawRad) * Math.sin(pitchRad));
        class_243 l = u.method_1036(f);
        field_18712 = field_18712.method_1019(f.method_1021(forward)).method_1019(u.method_1021(up)).method_1019(l.method_1021(left));
    }

    /** The unit vector the camera looks along. */
    private class_243 forward() {
        return class_243.method_1030(field_18717, field_18718);
    }

    public class_243 method_19326() {
        return field_18712;
    }

    public float method_19329() {
        return field_18717;
    }

    public float method_19330() {
        return field_18718;
    }

    public boolean method_19333() {
        return field_18719;
    }

}
