/*
 * Opens the targeting screens in game and clicks their widgets through client input, at centres
 * the helpers compute from each widget's position and size. The config screen, opened by F7, leads
 * to the colours, priority and preset edit screens, and each of these returns to its parent. Save
 * & Close writes the config file. The colour picker reports its colour through the callback passed
 * to it.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.screen.ColorPickerScreen;
import com.rendavo.tota.modules.targeting.client.screen.TabTargetColorsScreen;
import com.rendavo.tota.modules.targeting.client.screen.TabTargetConfigScreen;
import com.rendavo.tota.modules.targeting.client.screen.TabTargetPriorityPresetEditScreen;
import com.rendavo.tota.modules.targeting.client.screen.TabTargetPriorityScreen;

import java.nio.file.Files;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.standin.Canvas;
import net.minecraft.standin.ClientInput;
import net.minecraft.standin.Font;
import net.minecraft.standin.Frame;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The targeting screens, opened with F7 and driven by clicks on their widgets. */
class TargetingScreensTest {
    @Test
    void configScreenOpensItsSubScreensAndSaves() {
        StandInLoader.runInGame(TargetingScreensTest.class, "configScreens");
    }

    @Test
    void colourPickerReturnsThePickedColour() {
        StandInLoader.runInGame(TargetingScreensTest.class, "colourPicker");
    }

    /** Clicks the centre of the screen's widget whose message (without formatting codes) starts with the label. */
    static void click(class_437 screen, String label) {
        // The first widget whose stripped message starts with the label is clicked; the regex §.
        // removes each formatting code together with the character after it.
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 w && w.method_25369().getString().replaceAll("§.", "").startsWith(label)) {
                // The click must be reported as handled, so the test fails here rather than at a
                // later screen check.
                assertTrue(ClientInput.click(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0, 0));
                return;
            }
        }
        throw new AssertionError("no widget '" + label + "' on " + screen);
    }

    /** Clicks the n-th preset swatch button (the buttons with no label, in grid order). */
    static void clickPreset(class_437 screen, int n) {
        for (class_364 child : screen.method_25396()) {
            // n counts down only over widgets with an empty message, because && skips the
            // decrement for labelled ones, and the widget reached when n is 0 is clicked.
            if (child instanceof class_339 w && w.method_25369().getString().isEmpty() && n-- == 0) {
                assertTrue(ClientInput.click(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0, 0));
                return;
            }
        }
        throw new AssertionError("no preset " + n + " on " + screen);
    }

    static void configScreens() throws Exception {
        Session session = ClientFrameSupport.open(1);
        class_310 client = session.client();
        ClientInput.pressKey(GLFW.GLFW_KEY_F7);
        session.tick();
        TabTargetConfigScreen config = assertInstanceOf(TabTargetConfigScreen.class, client.field_1755);
        // 427 is the scaled width, so 213 below is its integer half, where the titles are centred.
        assertEquals(427, config.field_22789, "initialised with the scaled window size");
        Canvas frame = Frame.render(0.0F);
        String title = "Tab Targeting Configuration";
        ClientFrameSupport.assertText(frame, title, 213 - Font.width(title) / 2, 15, 0xFFFFFFFF);

        // A preset applies at once to the selected entry (3P Crosshair); Cancel and Escape put the opening colour back.
        int crosshair = TabTargetConfig.get().thirdPersonCrosshairColor;
        // Runs twice: the first pass closes the colours screen by clicking Cancel, the second by
        // pressing Escape, and both must restore the colour read before.
        for (int key : new int[] {0, GLFW.GLFW_KEY_ESCAPE}) {
            click(config, "Colors...");
            TabTargetColorsScreen colors = assertInstanceOf(TabTargetColorsScreen.class, client.field_1755);
            // Swatch 1 is Red, and it is applied to the crosshair colour as soon as it is clicked.
            clickPreset(colors, 1);
            assertEquals(0xFFFF0000, TabTargetConfig.get().thirdPersonCrosshairColor, "Red");
            if (key == 0) click(colors, "Cancel");
            else ClientInput.pressKey(key);
            assertSame(config, client.field_1755, "closing returns to the parent");
            assertEquals(crosshair, TabTargetConfig.get().thirdPersonCrosshairColor);
        }

        click(config, "Target Priority...");
        TabTargetPriorityScreen priority = assertInstanceOf(TabTargetPriorityScreen.class, client.field_1755);
        frame = Frame.render(0.0F);
        title = "Tab Targeting - Priority & Auto-Retarget";
        ClientFrameSupport.assertText(frame, title, 213 - Font.width(title) / 2, 14, 0xFFFFFFFF);
        click(priority, "Edit Preset...");
        click(assertInstanceOf(TabTargetPriorityPresetEditScreen.class, client.field_1755), "Cancel");
        assertSame(priority, client.field_1755);
        click(priority, "Cancel");
        assertSame(config, client.field_1755);

        // The click flips the Target HUD option from On, so the save writes showTargetHud false.
        click(config, "Target HUD: On");
        click(config, "Save & Close");
        assertNull(client.field_1755, "the config screen was opened without a parent");
        assertTrue(Files.readString(ClientFrameSupport.TARGETING_CONFIG).contains("\"showTargetHud\": false"));
        assertEquals(false, TabTargetConfig.get().showTargetHud);
    }

    static void colourPicker() {
        Session session = ClientFrameSupport.open(1);
        class_310 client = session.client();
        int[] picked = {0};
        // The callback writes into a one-element array because a lambda can only capture
        // effectively final locals.
        client.method_1507(new ColorPickerScreen(null, "Crosshair", 0xFF112233, 0xFFFFFFFF, c -> picked[0] = c));
        // Preset swatches: 6 a row from (223, 50), 24 px apart, 22 px wide; "Gold" is the 7th, first in its row, beside the green slider.
        assertTrue(ClientInput.click(223 + 11, 50 + 24 + 11, 0));
        assertEquals(0xFFFFD700, picked[0]);
        // Red slider at (53, 50), 160 wide: the middle of its track is 0.5, red 127.
        assertTrue(ClientInput.click(53 + 4 + 76, 60, 0));
        assertEquals(0xFF7FD700, picked[0]);
        Canvas frame = Frame.render(0.0F);
        assertEquals(0xFF7FD700, frame.get(80, 190), "preview box");
        assertEquals(0xFFFFD700, frame.get(223 + 11, 50 + 24 + 11), "Gold's swatch over its button");
        // Save closes the picker to its null parent and leaves the last reported colour in picked.
        click(client.field_1755, "Save");
        assertEquals(0xFF7FD700, picked[0]);
        assertNull(client.field_1755);
    }
}
