/*
 * Drives the client's targeting input in game. Tab, [ and ` select, cycle and clear targets. F6, V
 * and B toggle settings that are saved to the config file and announced in chat. The camera lock
 * turns the player toward the target while the shoulder camera sits offset, an attack on another
 * entity lands on the locked target, and the hurt tilt is measured from the view matrix. Most
 * steps go through press, which ticks after the key so it is handled before the assertion.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import java.nio.file.Files;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import net.minecraft.standin.ClientInput;
import net.minecraft.standin.Frame;
import net.minecraft.standin.Session;
import net.minecraft.standin.WorldPass;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Targeting keys, camera lock, movement tracking and shoulder camera, auto-aim and the hurt tilt, driven by key presses and frames. */
class TargetingInputTest {
    @Test
    void tabPicksNearestHostileByPresetThenCyclesBackAndClears() {
        StandInLoader.runInGame(TargetingInputTest.class, "cycling");
    }

    @Test
    void f6VAndBToggleAndSave() {
        StandInLoader.runInGame(TargetingInputTest.class, "toggles");
    }

    @Test
    void cameraLockTurnsPlayerTracksMovementAndCameraSitsOnShoulder() {
        StandInLoader.runInGame(TargetingInputTest.class, "cameraLock");
    }

    @Test
    void attackOnAnotherEntityGoesToLockedTarget() {
        StandInLoader.runInGame(TargetingInputTest.class, "autoAim");
    }

    @Test
    void hurtTiltIsReducedInThirdPerson() {
        StandInLoader.runInGame(TargetingInputTest.class, "hurtTilt");
    }

    /**
     * The tick after the key press lets the client handle the key, so every assertion after a
     * press sees its effect.
     */
    static void press(Session session, int key) {
        ClientInput.pressKey(key);
        session.tick();
    }

    static void cycling() {
        Session session = ClientFrameSupport.open(1);
        // Looking straight up, so no entity is under the crosshair and Tab goes by priority and distance.
        session.clientPlayer().method_36457(-90.0F);
        var passive = ClientFrameSupport.spawn(session, ClientFrameSupport.passiveType(), 0.5, 3.5);
        var far = ClientFrameSupport.spawn(session, ClientFrameSupport.hostileType(), 10.5, 0.5);
        var near = ClientFrameSupport.spawn(session, ClientFrameSupport.hostileType(), 0.5, -5.5);
        session.tick();

        press(session, GLFW.GLFW_KEY_TAB);
        assertSame(near, TabTargetSystem.getCurrentTarget(), "nearest hostile first (hostile ranks above passive)");
        // The cycle order is near, far, passive: [ from the first entry wraps to the last,
        // passive, and a second [ steps back to far.
        press(session, GLFW.GLFW_KEY_LEFT_BRACKET);
        assertSame(passive, TabTargetSystem.getCurrentTarget(), "[ cycles back, wrapping to the last: hostile 5.5, hostile 10, passive 3");
        press(session, GLFW.GLFW_KEY_LEFT_BRACKET);
        assertSame(far, TabTargetSystem.getCurrentTarget());
        press(session, GLFW.GLFW_KEY_GRAVE_ACCENT);
        assertNull(TabTargetSystem.getCurrentTarget(), "` clears");

        // Preset "Custom 1" ranks passive mobs first.
        TabTargetConfig config = TabTargetConfig.get();
        // Setting the passive entry of preset 1 to -1 ranks passive first, and invalidating the
        // cache makes the next Tab use the changed preset.
        config.activePriorityPresetIndex = 1;
        config.priorityPresets.get(1).normal.get("passive").priority = -1;
        TabTargetSystem.invalidateCache();
        press(session, GLFW.GLFW_KEY_TAB);
        assertSame(passive, TabTargetSystem.getCurrentTarget());

        // When the target dies, the nearest hostile is picked in its place.
        passive.method_6033(0.0F);
        session.tick();
        assertSame(near, TabTargetSystem.getCurrentTarget(), "auto-retarget on death");
    }

    static void toggles() throws Exception {
        Session session = ClientFrameSupport.open(1);
        TabTargetConfig config = TabTargetConfig.get();
        assertTrue(config.enabled);
        // Each toggle writes the config file at once, so the file is read right after the press.
        press(session, GLFW.GLFW_KEY_F6);
        assertFalse(config.enabled);
        assertTrue(Files.readString(ClientFrameSupport.TARGETING_CONFIG).contains("\"enabled\": false"));
        assertEquals("§7[TOTA] Tab Targeting: §cDisabled", last(session.clientPlayer()));
        press(session, GLFW.GLFW_KEY_F6);
        assertTrue(config.enabled);

        // V sets the shoulder side to -1, announced as Left.
        press(session, GLFW.GLFW_KEY_V);
        assertEquals(-1, config.cameraShoulderSide);
        assertTrue(Files.readString(ClientFrameSupport.TARGETING_CONFIG).contains("\"cameraShoulderSide\": -1"));
        assertEquals("§7[TOTA] Camera Shoulder: §bLeft", last(session.clientPlayer()));

        press(session, GLFW.GLFW_KEY_B);
        assertTrue(config.buildMode);
        assertTrue(Files.readString(ClientFrameSupport.TARGETING_CONFIG).contains("\"buildMode\": true"));
        assertTrue(last(session.clientPlayer()).contains("Build Mode"));
    }

    /**
     * Returns the text of the newest received message; with none received the index is -1 and the
     * call fails.
     */
    static String last(class_746 player) {
        return player.receivedMessages.get(player.receivedMessages.size() - 1).getString();
    }

    static void cameraLock() {
        Session session = ClientFrameSupport.open(1);
        class_746 player = session.clientPlayer();
        // Switches the perspective option to the value the comment below calls third person from
        // behind.
        session.client().field_1690.method_31043(class_5498.field_26665);
        session.tick();

        // Third person from behind: the camera 4 blocks back, moved onto the right shoulder (0.9) and up 0.15.
        for (int i = 0; i < 10; i++) Frame.render(0.0F); // the shoulder camera eases into place
        class_4184 camera = session.client().field_1773.method_19418();
        // back is the point 4 blocks behind the eyes along the look direction, and offset is how
        // far the camera sits from it.
        class_243 back = player.method_33571().method_1019(class_243.method_1030(player.method_36455(), player.method_36454()).method_1021(-4.0));
        class_243 offset = camera.method_19326().method_1020(back);
        double yaw = Math.toRadians(player.method_36454());
        // right is the horizontal unit vector to the player's right for this yaw; yaw 0 gives (-1,
        // 0, 0). The dot product with it measures the sideways shift.
        class_243 right = new class_243(-Math.cos(yaw), 0, -Math.sin(yaw));
        assertEquals(0.9, offset.method_1026(right), 1e-3, "shoulder offset");
        assertEquals(0.15, offset.field_1351, 1e-3, "vertical offset");

        // Unlocked, the mouse turns the player.
        float before = player.method_36454();
        ClientInput.moveMouse(40, 0);
        Frame.render(0.0F);
        // 6 degrees for 40 px is 0.15 degrees per pixel at this sensitivity.
        assertEquals(before + 6.0F, player.method_36454(), 1e-3, "40 px at sensitivity 0.5");

        // At spawn the mob is 6 blocks off along both x and z, so toMob is atan2(6, 6) = 45
        // degrees minus 90, a yaw of -45.
        var mob = ClientFrameSupport.spawn(session, ClientFrameSupport.hostileType(), player.method_23317() + 6, player.method_23321() + 6);
        session.tick();
        press(session, GLFW.GLFW_KEY_TAB);
        assertSame(mob, TabTargetSystem.getCurrentTarget());
        // Each tick also moves the mouse 2 px to the right, and after 40 ticks the lock must still
        // hold the yaw within 3 degrees of the mob.
        for (int i = 0; i < 40; i++) {
            session.tick();
            ClientInput.moveMouse(2, 0);
            Frame.render(1.0F);
        }
        assertTrue(TabTargetSystem.isCameraLocked());
        double dx = mob.method_23317() - player.method_23317(), dz = mob.method_23321() - player.method_23321();
        float toMob = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        assertEquals(0.0F, class_3532.method_15393(player.method_36454() - toMob), 3.0F, "MouseMixin keeps the player turned to the target");

        // Held W and A reach the input in KeyboardInput.tick; KeyboardInputMixin stores the move direction: 45 degrees left.
        float yawAtInput = player.method_36454();
        ClientInput.holdKey(GLFW.GLFW_KEY_W, true);
        ClientInput.holdKey(GLFW.GLFW_KEY_A, true);
        session.tick();
        // With W and A held, both input fields read 1.0, and the stored movement direction is 45
        // degrees left of the yaw at input.
        assertEquals(1.0F, player.field_3913.field_3905);
        assertEquals(1.0F, player.field_3913.field_3907);
        assertEquals(yawAtInput - 45.0F, TabTargetSystem.getMovementYaw(player, 0.0F), 1e-3);
        ClientInput.holdKey(GLFW.GLFW_KEY_W, false);
        ClientInput.holdKey(GLFW.GLFW_KEY_A, false);
    }

    static void autoAim() {
        Session session = ClientFrameSupport.open(1);
        class_746 player = session.clientPlayer();
        // The locked mob stands 3 blocks along +x and the other 2 blocks along -x, so the first
        // Tab picks the other.
        var locked = ClientFrameSupport.spawn(session, ClientFrameSupport.hostileType(), player.method_23317() + 3, player.method_23321());
        var other = ClientFrameSupport.spawn(session, ClientFrameSupport.hostileType(), player.method_23317() - 2, player.method_23321());
        session.tick();
        // Sets the attribute's base value to 5.0, the amount the locked mob is expected to lose
        // below.
        session.players().get(0).method_5996(net.minecraft.class_5134.field_23721).method_6192(5.0);
        // Clearing any target picked up during setup makes the first Tab start from the nearest.
        TabTargetSystem.clearTarget();
        press(session, GLFW.GLFW_KEY_TAB);
        assertSame(other, TabTargetSystem.getCurrentTarget(), "nearest first");
        press(session, GLFW.GLFW_KEY_TAB);
        assertSame(locked, TabTargetSystem.getCurrentTarget());
        float lockedHealth = locked.method_6032(), otherHealth = other.method_6032();
        // Attacks the other mob directly, and the checks after it show the hit lands on the locked
        // one instead.
        session.client().field_1761.method_2918(player, other);
        assertEquals(otherHealth, other.method_6032(), "the clicked entity is not hit");
        assertEquals(lockedHealth - 5.0F, locked.method_6032(), 1e-4, "the locked target in reach takes the hit");
    }

    static void hurtTilt() {
        Session session = ClientFrameSupport.open(1);
        class_746 player = session.clientPlayer();
        float[] roll = new float[2];
        for (int i = 0; i < 2; i++) {
            // The first pass uses field_26664 and the second field_26665, which the assertions
            // treat as first and third person.
            session.client().field_1690.method_31043(i == 0 ? class_5498.field_26664 : class_5498.field_26665);
            // Both fields at 10, rendered at partial tick 0.5, give the 9.5 of 10 in the comment
            // below.
            player.field_6254 = 10;
            player.field_6235 = 10;
            Frame.render(0.5F);
            // The roll angle is read from the last view matrix as atan2(m01, m00).
            roll[i] = (float) Math.toDegrees(Math.atan2(WorldPass.lastView.m01(), WorldPass.lastView.m00()));
        }
        // hurt 9.5 of 10: sin(0.95^4 * PI) * 14 = 7.70 degrees; third person keeps 35% of it.
        assertEquals(7.70F, Math.abs(roll[0]), 0.01F);
        assertEquals(7.70F * 0.35F, Math.abs(roll[1]), 0.01F);

        // The damage tilt option turned off: no roll in third person either.
        session.client().field_1690.method_48974().method_41748(0.0);
        try {
            Frame.render(0.5F);
            assertEquals(0.0F, (float) Math.atan2(WorldPass.lastView.m01(), WorldPass.lastView.m00()), 1e-6F);
        } finally {
            session.client().field_1690.method_48974().method_41748(1.0);
        }
    }
}
