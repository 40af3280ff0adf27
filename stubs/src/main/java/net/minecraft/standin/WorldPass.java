// Stand-in host machinery (no single Minecraft class): the world part of a frame, the plain replacement for the
// game's WorldRenderer: sky and ground split at the horizon, then the client world's entities through their
// registered renderers and the live particles, projected through the camera (perspective of the FOV option, the
// view tilt of the frame's matrix stack) onto the canvas with a depth test.
package net.minecraft.standin;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.Queue;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_703;
import net.minecraft.class_897;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Paints a flat two-colour sky and ground in place of the game's sky and terrain. It projects
 * entity and particle quads in software. Every client entity with a registered renderer is drawn,
 * without the frustum test the game's WorldRenderer applies.
 */
public final class WorldPass {
    /** The view matrix (hurt tilt included) that the last frame's world was drawn with. */
    public static Matrix4f lastView = new Matrix4f();

    private WorldPass() {
    }

    public static void render(class_310 client, class_4184 camera, class_4587 viewMatrices, float tickDelta) {
        Canvas c = GlState.target;
        Projection proj = new Projection(camera, new Matrix4f(viewMatrices.method_23760().method_23761()),
                client.field_1690.method_41808().method_41753(), c.width, c.height);
        lastView = proj.view;
        double tanP = Math.tan(Math.toRadians(camera.method_19329()));
        int horizon = (int) Math.round(c.height / 2.0 * (1 - tanP / proj.tanV));
        Raster.rect(0, 0, c.width, Math.max(0, Math.min(c.height, horizon)), 0xFF6E8FC8);
        Raster.rect(0, Math.max(0, Math.min(c.height, horizon)), c.width, c.height, 0xFF4A3B2C);
        RenderSystem.enableDepthTest();
        Consumer consumer = new Consumer(client, proj);
        class_4597 buffers = layer -> {
            consumer.flush();
            layer.method_23516();
            return consumer;
        };
        class_243 cam = camera.method_19326();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity == client.method_1560() && !camera.method_19333()) continue;
            class_897<class_1297> renderer = EntityRenderers.get(entity);
            if (renderer == null) continue;
            class_4587 matrices = new class_4587();
            matrices.method_22904(class_3532.method_16436(tickDelta, entity.field_6014, entity.method_23317()) - cam.field_1352,
                    class_3532.method_16436(tickDelta, entity.field_6036, entity.method_23318()) - cam.field_1351,
                    class_3532.method_16436(tickDelta, entity.field_5969, entity.method_23321()) - cam.field_1350);
            // Every entity gets the same fixed light value, whereas the game passes each entity's
            // light as looked up from the world.
            renderer.method_3936(entity, entity.method_5705(tickDelta), tickDelta, matrices, buffers, 0x00F000F0);
            consumer.flush();
        }
        // Sheets are visited in the particle map's own order, unlike the game's particle manager,
        // which walks a fixed list of sheets.
        for (java.util.Map.Entry<class_3999, Queue<class_703>> sheet : client.field_1713.field_3830.entrySet()) {
            if (sheet.getKey() == class_3999.field_17829) RenderSystem.enableBlend();
            else RenderSystem.disableBlend();
            for (class_703 particle : new ArrayList<>(sheet.getValue())) {
                GlState.texture = null;
                particle.method_3074(consumer, camera, tickDelta);
                consumer.flush();
            }
        }
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
    }

    /** Camera-relative world position to canvas pixels: view basis of yaw/pitch, view tilt, perspective. */
    static final class Projection {
        final Matrix4f view;
        final double tanV, tanH;
        final int width, height;
        final double[] f, r, u;

        Projection(class_4184 camera, Matrix4f view, int fovDegrees, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
            this.tanV = Math.tan(Math.toRadians(fovDegrees / 2.0));
            this.tanH = tanV * width / height;
            double yaw = Math.toRadians(camera.method_19330()), pitch = Math.toRadians(camera.method_19329());
            f = new double[]{-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
            r = new double[]{-Math.cos(yaw), 0, -Math.sin(yaw)};
            u = new double[]{r[1] * f[2] - r[2] * f[1], r[2] * f[0] - r[0] * f[2], r[0] * f[1] - r[1] * f[0]};
        }

        /** {screenX, screenY, depth}; depth at or below 0.05 means behind the camera. */
        float[] project(float x, float y, float z) {
            Vector3f v = new Vector3f((float) (x * r[0] + y * r[1] + z * r[2]), (float) (x * u[0] + y * u[1] + z * u[2]),
                    (float) -(x * f[0] + y * f[1] + z * f[2]));
            view.transformPosition(v);
            float depth = -v.z;
            return new float[]{(float) (width / 2.0 * (1 + v.x / depth / tanH)),
                    (float) (height / 2.0 * (1 - v.y / depth / tanV)), depth};
        }
    }

    /** Collects quads of camera-relative vertices and paints each with the bound texture. */
    static final class Consumer implements class_4588 {
        private final class_310 client;
        private final Projection proj;
        private final float[] x = new float[4], y = new float[4], z = new float[4], u = new float[4], v = new float[4];
        private final int[] color = new int[4];
        private int count;
        private boolean behind;

        Consumer(class_310 client, Projection proj) {
            this.client = client;
            this.proj = proj;
        }

        @Override
        public class_4588 method_22912(float px, float py, float pz) {
            if (count == 4) flush();
            float[] s = proj.project(px, py, pz);
            behind |= s[2] <= 0.05F;
            x[count] = s[0];
            y[count] = s[1];
            z[count] = s[2];
            color[count] = -1;
            count++;
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            color[count - 1] = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255);
            return this;
        }

        @Override
        public class_4588 method_22913(float tu, float tv) {
            u[count - 1] = tu;
            v[count - 1] = tv;
            return this;
        }

        void flush() {
            // A quad with any corner at or below depth 0.05 is dropped whole, whereas the GPU path
            // clips it at the near plane.
            if (count == 4 && !behind) {
                class_1011 tex = null;
                if (GlState.texture != null) {
                    class_1044 t = client.method_1531().method_4619(GlState.texture);
                    if (t instanceof class_1043 img) tex = img.method_4525();
                }
                Raster.quad(x.clone(), y.clone(), z.clone(), u.clone(), v.clone(), color.clone(), tex, false);
            }
            count = 0;
            behind = false;
        }
    }
}
