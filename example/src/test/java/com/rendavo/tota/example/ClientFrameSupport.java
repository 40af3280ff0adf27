/*
 * Shared helpers for the frame and session tests. open resets global client state (the targeting
 * config file, current target, target cache, boss HUD and key presses) before opening a session,
 * so each test starts from defaults. type and spawn register test mob types and place them.
 * texture, texelAt, assertText, count, centroid and project work out the expected colours and
 * positions on a rendered canvas.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rendavo.tota.core.client.boss.BossHudClientState;
import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5132;
import net.minecraft.class_7923;
import net.minecraft.standin.Canvas;
import net.minecraft.standin.Font;
import net.minecraft.standin.Session;

/** Shared set-up for the client frame tests: a fresh session and client state, test mobs, image checks. */
final class ClientFrameSupport {
    /**
     * This file is deleted in open, so TabTargetConfig.load falls back to its defaults.
     * deleteIfExists does not fail when the file is absent.
     */
    static final Path TARGETING_CONFIG = FabricLoader.getInstance().getConfigDir().resolve("tota_targeting").resolve("tab_target.json");

    private ClientFrameSupport() {
    }

    /** Mods started, default targeting config, no target, no boss HUD, no pending key presses; then a session. */
    static Session open(int players) {
        StandInLoader.startMods();
        try {
            Files.deleteIfExists(TARGETING_CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The load has to run after the delete, or a config left by an earlier test would be read
        // back.
        TabTargetConfig.load();
        TabTargetSystem.clearTarget();
        TabTargetSystem.invalidateCache();
        BossHudClientState.set(null);
        class_304.method_1437();
        return Session.open(players);
    }

    /**
     * Hostile and Passive are minimal subclasses, so the test types can be built from their
     * constructors.
     */
    static final class Hostile extends class_1588 {
        Hostile(class_1299<? extends class_1588> type, class_1937 world) {
            super(type, world);
        }
    }

    static final class Passive extends class_1296 {
        Passive(class_1299<? extends class_1296> type, class_1937 world) {
            super(type, world);
        }
    }

    static class_1299<Hostile> hostileType() {
        return type("hostile", Hostile::new, class_1588.method_26918());
    }

    static class_1299<Passive> passiveType() {
        return type("passive", Passive::new, class_1309.method_26827());
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_1309> class_1299<T> type(String name, class_1299.class_4049<T> factory, class_5132.class_5133 attributes) {
        class_2960 id = class_2960.method_60655("tota_test", name);
        // On a repeated call in the same game the already registered type is returned, so each id
        // is registered and given attributes once.
        if (class_7923.field_41177.method_10250(id)) return (class_1299<T>) class_7923.field_41177.method_10223(id);
        // The hitbox is 0.6 wide and 1.95 high.
        class_1299<T> type = class_1299.class_1300.method_5903(factory, class_1311.field_6302).method_17687(0.6F, 1.95F).method_5905(name);
        class_2378.method_10230(class_7923.field_41177, id, type);
        // Default attributes are registered together with the type, so mobs spawned from it have
        // their base attributes.
        FabricDefaultAttributeRegistry.register(type, attributes);
        return type;
    }

    /** Spawns a mob of the type on the ground at (x, z) in the session's world. */
    static <T extends class_1309> T spawn(Session session, class_1299<T> type, double x, double z) {
        T mob = type.method_5883(session.world());
        // The mob is placed at height 0 with yaw and pitch 0 before it is added to the world.
        mob.method_5808(x, 0.0, z, 0.0F, 0.0F);
        session.world().method_8649(mob);
        return mob;
    }

    /**
     * Decodes a new image from the client's resources on every call. An IOException is rethrown
     * unchecked.
     */
    static class_1011 texture(String namespace, String path) {
        try (InputStream in = class_310.method_1551().method_1478().open(class_2960.method_60655(namespace, path))) {
            return class_1011.method_4309(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The ARGB colour of the texel that a rectangle drawn with the whole texture shows at pixel (px, py). */
    static int texelAt(class_1011 tex, int rx, int ry, int rw, int rh, int px, int py) {
        // Maps the pixel centre into the texture. For example, with a 128-pixel rectangle at x 150
        // and a 256-texel-wide texture, pixel 200 gives (200.5 - 150) / 128 * 256 = 100.99, which
        // is texel 100.
        int tx = (int) Math.floor((px + 0.5 - rx) / rw * tex.method_4307());
        int ty = (int) Math.floor((py + 0.5 - ry) / rh * tex.method_4323());
        int abgr = tex.method_4315(tx, ty);
        // Swaps the low byte with bits 16 to 23 and keeps alpha and green. An ABGR texel
        // 0xFFFF0000 becomes ARGB 0xFF0000FF, the format canvas.get returns.
        return (abgr & 0xFF00FF00) | (abgr & 0xFF) << 16 | (abgr >> 16) & 0xFF;
    }

    /** Every lit pixel of the text drawn at (x, y) in the plain font has the colour (so the text is there). */
    static void assertText(Canvas canvas, String text, int x, int y, int argb) {
        // Font.draw calls back once for each lit pixel with that pixel's colour. The colours are
        // compared as hex strings so failures read clearly.
        Font.draw(text, x, y, argb, false, (px, py, color) ->
                assertEquals(Integer.toHexString(color), Integer.toHexString(canvas.get(px, py)), "'" + text + "' at " + px + "," + py));
    }

    /**
     * Counts exact matches in the half-open box [x0, x1) x [y0, y1), clamped to the canvas, so
     * boxes that reach off the canvas are allowed.
     */
    static int count(Canvas canvas, int x0, int y0, int x1, int y1, int argb) {
        int n = 0;
        for (int y = Math.max(0, y0); y < Math.min(canvas.height, y1); y++)
            for (int x = Math.max(0, x0); x < Math.min(canvas.width, x1); x++) if (canvas.get(x, y) == argb) n++;
        return n;
    }

    /** {x, y} average of the pixels of exactly this colour, or null. */
    static double[] centroid(Canvas canvas, int argb) {
        double sx = 0, sy = 0;
        int n = 0;
        for (int y = 0; y < canvas.height; y++)
            for (int x = 0; x < canvas.width; x++)
                if (canvas.get(x, y) == argb) {
                    // The 0.5 offsets average pixel centres rather than corners.
                    sx += x + 0.5;
                    sy += y + 0.5;
                    n++;
                }
        return n == 0 ? null : new double[]{sx / n, sy / n};
    }

    /** Where a world point appears on the canvas for the camera (field of view 70, no tilt). */
    static double[] project(class_4184 camera, class_243 point, Canvas canvas) {
        // Yaw and pitch are turned into radians to build the forward vector f. r is a horizontal
        // axis across it, and u = r x f is used as the screen's up direction.
        double yaw = Math.toRadians(camera.method_19330()), pitch = Math.toRadians(camera.method_19329());
        class_243 f = new class_243(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        class_243 r = new class_243(-Math.cos(yaw), 0, -Math.sin(yaw));
        class_243 u = r.method_1036(f);
        class_243 v = point.method_1020(camera.method_19326());
        // A 70-degree vertical field of view gives a half-angle of 35 degrees. The horizontal
        // tangent is widened by the canvas aspect ratio, for example 427/240.
        double tanV = Math.tan(Math.toRadians(35.0)), tanH = tanV * canvas.width / canvas.height;
        // Depth is the distance along f that both coordinates are divided by. The result only
        // means something for points in front of the camera, where depth is positive.
        double depth = v.method_1026(f);
        return new double[]{canvas.width / 2.0 * (1 + v.method_1026(r) / depth / tanH), canvas.height / 2.0 * (1 - v.method_1026(u) / depth / tanV)};
    }
}
