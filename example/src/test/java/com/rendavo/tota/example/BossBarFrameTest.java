/*
 * Runs four in-game checks on the boss bar drawn from BossHudClientState. Each JUnit test passes
 * the name of a static method to StandInLoader.runInGame. Each of those methods resets the client
 * with ClientFrameSupport.open, publishes a boss state through show, renders a frame and compares
 * pixels against texels of the expected texture or against fixed colours. The shared state is the
 * static BossHudClientState and TotaShaders.BOSSBAR_BURN. healthCut swaps BOSSBAR_BURN out and
 * puts it back in a finally block, so later renders still use the burn shader.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.core.client.boss.BossHudClientState;
import com.rendavo.tota.core.client.boss.BossHudState;
import com.rendavo.tota.core.client.shader.TotaShaders;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5944;
import net.minecraft.standin.Canvas;
import net.minecraft.standin.Frame;
import net.minecraft.standin.Font;

import org.junit.jupiter.api.Test;

/**
 * The boss bar drawn by InGameHudMixin on a 427x240 GUI: the Durin's Bane art for each phase (border 317x79 at
 * 55,10, fill in the phase's inner slot), the fill cut at the health fraction, the stale state cleared after 6 s,
 * and the primitive bar for other texture ids.
 */
class BossBarFrameTest {
    @Test
    void durinsBaneBarForEachPhase() {
        // The static method is found by its string name, so renaming phases, healthCut, stale or
        // fallback means changing the string passed here too.
        StandInLoader.runInGame(BossBarFrameTest.class, "phases");
    }

    @Test
    void fillIsCutAtTheHealthFraction() {
        StandInLoader.runInGame(BossBarFrameTest.class, "healthCut");
    }

    @Test
    void staleStateIsClearedAfterSixSeconds() {
        StandInLoader.runInGame(BossBarFrameTest.class, "stale");
    }

    @Test
    void fallbackBarForAnotherTextureId() {
        StandInLoader.runInGame(BossBarFrameTest.class, "fallback");
    }

    /**
     * Both arrays are indexed by phase - 1. NAMES builds the texture paths, and SLOT_Y is the top
     * of the 21-pixel-high inner slot for each phase. For example, phase 2 has its slot top at 35,
     * so the checks sample row 45, ten pixels into the slot.
     */
    private static final String[] NAMES = {"awakened", "enraged", "wrath"};
    private static final int[] SLOT_Y = {40, 35, 31};

    /**
     * The state has entity id 7, three phases in all, the label "Phase n" and a timestamp of now.
     * That timestamp keeps the state from counting as stale until stale() deliberately backdates
     * it.
     */
    static void show(int phase, float progress, String texture) {
        BossHudClientState.set(new BossHudState(7, class_2561.method_43470("Durin's Bane"), phase, 3, "Phase " + phase, progress, texture,
                System.currentTimeMillis()));
    }

    static void phases() {
        ClientFrameSupport.open(1);
        // The background pixel from phase 1 is kept so phase 3 can be compared against it. Phase 3
        // is the only phase expected to darken the screen.
        int backgroundPhase1 = 0;
        for (int phase = 1; phase <= 3; phase++) {
            show(phase, 1.0F, "tota_balrog:durins_bane");
            Canvas frame = Frame.render(0.0F);
            class_1011 border = ClientFrameSupport.texture("tota_balrog", "textures/gui/bossbar/durins_bane_border_" + NAMES[phase - 1] + ".png");
            class_1011 inner = ClientFrameSupport.texture("tota_balrog", "textures/gui/bossbar/durins_bane_" + NAMES[phase - 1] + "_inner_bar.png");
            int slotY = SLOT_Y[phase - 1];
            // Left edge of the frame art, just outside the slot: the phase's border texture.
            assertEquals(ClientFrameSupport.texelAt(border, 55, 10, 317, 79, 148, slotY + 10), frame.get(148, slotY + 10), "border, phase " + phase);
            // Middle of the slot (150, slotY, 128x21): the phase's inner bar, drawn by the burn shader's quad.
            assertEquals(ClientFrameSupport.texelAt(inner, 150, slotY, 128, 21, 200, slotY + 10), frame.get(200, slotY + 10), "fill, phase " + phase);
            // Pixel (5, 230) is in the bottom-left corner, away from the bar. It is compared by
            // the plain R+G+B sum from brightness, so the wrath frame only has to be darker
            // overall.
            if (phase == 1) backgroundPhase1 = frame.get(5, 230);
            if (phase == 3) assertTrue(brightness(frame.get(5, 230)) < brightness(backgroundPhase1), "wrath vignette darkens the screen");
        }
    }

    static void healthCut() {
        ClientFrameSupport.open(1);
        show(1, 0.5F, "tota_balrog:durins_bane");
        Frame.render(0.0F);
        class_5944 shader = TotaShaders.BOSSBAR_BURN;
        // The shader has to exist before its uniform can be read. With progress 0.5 passed to
        // show, the first value of uHp must also be exactly 0.5.
        assertNotNull(shader, "created from assets/tota_balrog/shaders/core/bossbar_burn.json when the client started");
        assertEquals(0.5F, shader.method_34582("uHp").method_35664().get(0), "the burn shader cuts at uHp");

        // Without the shader, the clipped fill: the inner bar only over the first half of the slot.
        TotaShaders.BOSSBAR_BURN = null;
        try {
            Canvas frame = Frame.render(0.0F);
            class_1011 inner = ClientFrameSupport.texture("tota_balrog", "textures/gui/bossbar/durins_bane_awakened_inner_bar.png");
            // The slot starts at x 150 and is 128 pixels wide, so half-health fills x 150 to 213.
            // x 170 is 20 pixels in and must show the inner bar, while x 250 is 100 pixels in and
            // must not.
            assertEquals(ClientFrameSupport.texelAt(inner, 150, 40, 128, 21, 170, 50), frame.get(170, 50));
            assertNotEquals(ClientFrameSupport.texelAt(inner, 150, 40, 128, 21, 250, 50), frame.get(250, 50), "past 50% nothing is filled");

            // The clipped fill scales the whole inner bar to the slot: its right half shows in the slot's right half.
            show(1, 1.0F, "tota_balrog:durins_bane");
            // texture() decodes a separate copy from the resources, so painting that copy would
            // not change the next frame. This image is fetched through the client's registered
            // texture for the id instead, and the assertion on the frame shows that edits to it
            // are drawn.
            class_1011 live = ((class_1043) class_310.method_1551().method_1531().method_4619(
                    class_2960.method_60655("tota_balrog", "textures/gui/bossbar/durins_bane_awakened_inner_bar.png"))).method_4525();
            int original = live.method_4315(0, 0);
            // The value 0xFFFF0000 is in ABGR order. texelAt turns it into ARGB 0xFF0000FF, which
            // is why both assertions below expect blue.
            paint(live, 310, 0xFFFF0000);
            try {
                frame = Frame.render(0.0F);
                // x 270 is 120.5 of the slot's 128 pixels across. It must map into the painted
                // columns from 310 on, which this first assertion confirms before the frame is
                // checked.
                assertEquals(0xFF0000FF, ClientFrameSupport.texelAt(live, 150, 40, 128, 21, 270, 50));
                assertEquals(0xFF0000FF, frame.get(270, 50), "right half of the art at the right of the slot");
            } finally {
                // The value read from texel (0, 0) is written back over every painted column, so
                // other tests see the image restored.
                paint(live, 310, original);
            }
        } finally {
            TotaShaders.BOSSBAR_BURN = shader;
        }
    }

    /**
     * Writes the same value into every pixel from column fromX to the right edge, in every row.
     * The loop bounds come from the image's height and width.
     */
    static void paint(class_1011 image, int fromX, int abgr) {
        for (int y = 0; y < image.method_4323(); y++)
            for (int x = fromX; x < image.method_4307(); x++) image.method_4305(x, y, abgr);
    }

    static void stale() {
        ClientFrameSupport.open(1);
        show(1, 1.0F, "tota_balrog:durins_bane");
        Canvas drawn = Frame.render(0.0F);
        // Backdating the update by 6.5 seconds goes past the 6-second limit, so the very next
        // render drops the state.
        BossHudClientState.get().lastUpdateMs = System.currentTimeMillis() - 6_500L;
        Canvas cleared = Frame.render(0.0F);
        assertNull(BossHudClientState.get(), "no update for more than 6 s clears the state");
        assertNotEquals(drawn.get(200, 50), cleared.get(200, 50), "the frame that clears it draws no bar");
        // Row 5 lies above the bar area. Equality with row 50 shows that the clearing frame draws
        // nothing there.
        assertEquals(cleared.get(200, 5), cleared.get(200, 50), "only sky where the bar was");
    }

    static void fallback() {
        ClientFrameSupport.open(1);
        // An empty texture id selects the primitive bar instead of the Durin's Bane art.
        show(2, 0.25F, "");
        Canvas frame = Frame.render(0.0F);
        // The title is centred on the 427-pixel-wide GUI: (427 - text width) / 2, with integer
        // division.
        int titleX = (427 - Font.width("Durin's Bane")) / 2;
        ClientFrameSupport.assertText(frame, "Durin's Bane", titleX, 12, 0xFFFFFFFF);
        ClientFrameSupport.assertText(frame, "Phase 2", (427 - Font.width("Phase 2")) / 2, 22, 0xFFE0E0E0);
        // 182x12 bar at 122,34: phase 2 fill colour for 25% (45 px), then the dark background.
        assertEquals(0xFFB30000, frame.get(130, 40));
        // 25% of the 182-pixel bar is 45.5, so the fill covers x 122 to about 167. Both x 130 and
        // x 172 (122 + 50) sit on the two sides of that edge.
        assertNotEquals(0xFFB30000, frame.get(122 + 50, 40));

        // A texture id that is a full PNG path is drawn as an overlay over 182x14 at (122, 33),
        // one pixel taller than the bar on each side.
        show(1, 1.0F, "tota_balrog:textures/particle/flame_ember.png");
        frame = Frame.render(0.0F);
        class_1011 overlay = ClientFrameSupport.texture("tota_balrog", "textures/particle/flame_ember.png");
        int checked = 0;
        for (int y = 34; y < 46; y++) {
            for (int x = 123; x < 303; x++) {
                int texel = ClientFrameSupport.texelAt(overlay, 122, 33, 182, 14, x, y);
                // Only fully opaque texels (alpha 255) are compared, because translucent ones
                // would blend with the bar underneath.
                if ((texel >>> 24) == 255) {
                    assertEquals(texel, frame.get(x, y), "overlay texture at " + x + "," + y);
                    checked++;
                }
            }
        }
        // This makes sure at least one texel was opaque, so the loop cannot pass without comparing
        // anything.
        assertTrue(checked > 0);
    }

    /**
     * Adds the red, green and blue bytes and ignores alpha, giving a value from 0 to 765.
     */
    static int brightness(int argb) {
        return ((argb >> 16) & 255) + ((argb >> 8) & 255) + (argb & 255);
    }
}
