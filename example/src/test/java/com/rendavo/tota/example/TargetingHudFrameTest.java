/*
 * Renders client frames in game and checks the pixels drawn by the targeting HUD. It covers the
 * target box with name, health text and bar, the first-person diamond at the target's projected
 * aim point, the third-person crosshair between the target's projected feet and head, and an edge
 * marker for a target behind the view. Each case opens a session, locks a target with Tab and a
 * tick, then reads the rendered canvas.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_4184;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import net.minecraft.standin.Canvas;
import net.minecraft.standin.ClientInput;
import net.minecraft.standin.Frame;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** What the targeting HUD renderers draw in a frame: the target HUD, the first-person indicator, the third-person crosshair. */
class TargetingHudFrameTest {
    @Test
    void targetHudShowsNameAndHealth() {
        StandInLoader.runInGame(TargetingHudFrameTest.class, "targetHud");
    }

    @Test
    void indicatorAndCrosshairAreDrawnWhereTheTargetProjects() {
        StandInLoader.runInGame(TargetingHudFrameTest.class, "markers");
    }

    @Test
    void offScreenMarkerPointsTowardATargetBelowTheView() {
        StandInLoader.runInGame(TargetingHudFrameTest.class, "offScreenBelow");
    }

    static void offScreenBelow() {
        Session session = ClientFrameSupport.open(1);
        TabTargetConfig.get().lockCameraOnTarget = false;
        // Hiding the target HUD leaves the indicator as the only thing that differs between the
        // two renders below.
        TabTargetConfig.get().showTargetHud = false;
        class_746 player = session.clientPlayer();
        player.method_36456(0.0F);
        // The mob stands 3 blocks along z from the player's position.
        class_1309 mob = ClientFrameSupport.spawn(session, ClientFrameSupport.hostileType(), player.method_23317(), player.method_23321() + 3);
        session.tick();
        ClientInput.pressKey(GLFW.GLFW_KEY_TAB);
        session.tick();
        assertSame(mob, TabTargetSystem.getCurrentTarget());

        // Looking straight up: the aim point, just below the eyes 3 blocks ahead, lies behind the view plane.
        player.method_36457(-89.0F);
        Canvas marked = Frame.render(1.0F);
        TabTargetConfig.get().showFirstPersonTargetIndicator = false;
        Canvas plain = Frame.render(1.0F);
        // Pixels that differ between the marked and plain renders belong to the indicator, and
        // their mean y locates it.
        double sumY = 0;
        int n = 0;
        for (int y = 0; y < marked.height; y++)
            for (int x = 0; x < marked.width; x++)
                if (marked.get(x, y) != plain.get(x, y)) {
                    sumY += y;
                    n++;
                }
        assertTrue(n > 0, "a marker is drawn");
        // The mean y must lie below three quarters of the canvas height, in its lowest quarter.
        assertTrue(sumY / n > marked.height * 0.75, "the marker sits at the bottom edge, toward the target, not at y " + sumY / n);
    }

    static void targetHud() {
        Session session = ClientFrameSupport.open(2);
        class_3222 other = session.players().get(1);
        // With a second player and no mob, Tab locks that player.
        ClientInput.pressKey(GLFW.GLFW_KEY_TAB);
        session.tick();
        assertSame(other, TabTargetSystem.getCurrentTarget());
        // With the value set to 15, the text reads 15/20 and the bar fills 15/20 = 75%.
        other.method_6033(15.0F);
        Canvas frame = Frame.render(1.0F);
        // 140 px wide box at the top centre (143, 50); content from (147, 54).
        assertEquals(0xFF404040, frame.get(143, 70), "border");
        ClientFrameSupport.assertText(frame, "Player2", 157, 54, 0xFFFFFFFF);
        ClientFrameSupport.assertText(frame, "15/20", 243, 65, 0xFFFFFFFF);
        // 92 px health bar at y 66..72, filled 75% (69 px) in the player colour.
        assertEquals(0xFF33AA33, frame.get(147 + 68, 68));
        assertEquals(0xFF333333, frame.get(147 + 70, 68));
    }

    static void markers() {
        Session session = ClientFrameSupport.open(1);
        class_1309 mob = ClientFrameSupport.spawn(session, ClientFrameSupport.hostileType(), -1.5, 8.5);
        session.tick();
        ClientInput.pressKey(GLFW.GLFW_KEY_TAB);
        session.tick();
        assertSame(mob, TabTargetSystem.getCurrentTarget());

        // First person: a diamond in the indicator colour around the projected aim point (75% up the mob).
        Canvas frame = Frame.render(1.0F);
        class_4184 camera = session.client().field_1773.method_19418();
        // The aim point is 1.95 * 0.75 = 1.4625 above the mob's position.
        double[] aim = ClientFrameSupport.project(camera, new class_243(mob.method_23317(), mob.method_23318() + 1.95 * 0.75, mob.method_23321()), frame);
        double[] diamond = ClientFrameSupport.centroid(frame, 0xFFFF4444);
        assertNotNull(diamond);
        // Both coordinates of the diamond colour's centroid must be within 1.5 px of the projected
        // aim point.
        assertEquals(aim[0], diamond[0], 1.5);
        assertEquals(aim[1], diamond[1], 1.5);
        assertTrue(aim[0] > frame.width / 2.0 + 20, "the mob is to the right of the view");

        // Third person: the locked crosshair on the target, between its feet and head on screen.
        session.client().field_1690.method_31043(class_5498.field_26665);
        for (int i = 0; i < 10; i++) Frame.render(1.0F); // the shoulder camera eases into place
        // Resets the crosshair smoothing before the measured frame, so the result does not depend
        // on the easing of earlier frames.
        TabTargetSystem.resetCrosshairSmoothing();
        frame = Frame.render(1.0F);
        double[] feet = ClientFrameSupport.project(camera, mob.method_19538(), frame);
        double[] head = ClientFrameSupport.project(camera, mob.method_19538().method_1031(0, 1.95, 0), frame);
        double[] cross = ClientFrameSupport.centroid(frame, 0xFFFF0000);
        assertNotNull(cross);
        // x must be within 2 px of the projected feet, while y only needs to lie between head and
        // feet, with screen y growing downward.
        assertEquals(feet[0], cross[0], 2.0);
        assertTrue(cross[1] > head[1] && cross[1] < feet[1], "crosshair y " + cross[1] + " between " + head[1] + " and " + feet[1]);
    }
}
