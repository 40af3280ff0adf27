// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.BillboardParticle (intermediary class_3940): a particle
// drawn as a square of side 2 x scale facing the camera, turned by its angle, in its colour and alpha.
package net.minecraft;

public abstract class class_3940 extends class_703 {
    /**
     * Fixed at 0.1 in this stub; Minecraft's BillboardParticle sets a random starting scale in its
     * constructor.
     */
    protected float field_17867 = 0.1F;

    protected class_3940(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected class_3940(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    public float method_18132(float tickDelta) {
        return field_17867;
    }

    protected abstract float method_18133();

    protected abstract float method_18134();

    protected abstract float method_18135();

    protected abstract float method_18136();

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        class_243 cam = camera.method_19326();
        double px = class_3532.method_16436(tickDelta, field_3858, field_3874) - cam.field_1352;
        double py = class_3532.method_16436(tickDelta, field_3838, field_3854) - cam.field_1351;
        double pz = class_3532.method_16436(tickDelta, field_3856, field_3871) - cam.field_1350;
        double yaw = Math.toRadians(camera.method_19330()), pitch = Math.toRadians(camera.method_19329());
        // Camera right and up directions.
        double rx = -Math.cos(yaw), rz = -Math.sin(yaw);
        double ux = -Math.sin(yaw) * Math.sin(pitch), uy = Math.cos(pitch), uz = Math.cos(yaw) * Math.sin(pitch);
        float angle = class_3532.method_16439(tickDelta, field_3857, field_3839);
        double cos = Math.cos(angle), sin = Math.sin(angle);
        float size = method_18132(tickDelta);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        float[] us = {method_18134(), method_18134(), method_18133(), method_18133()};
        float[] vs = {method_18136(), method_18135(), method_18135(), method_18136()};
        for (int i = 0; i < 4; i++) {
            double a = (corners[i][0] * cos - corners[i][1] * sin) * size;
            double b = (corners[i][0] * sin + corners[i][1] * cos) * size;
            // No light value is written to the vertex here, unlike Minecraft, which also gives
            // each vertex the particle's brightness.
            vertexConsumer.method_22912((float) (px + rx * a + ux * b), (float) (py + uy * b), (float) (pz + rz * a + uz * b))
                    .method_22913(us[i], vs[i])
                    .method_22915(field_3861, field_3842, field_3859, field_3841);
        }
    }
}
