/*
 * Drives the static CameraState frame by frame to check that moving the camera to the head
 * position runs a transition from partial progress up to exactly 1, and then stops.
 */
package com.rendavo.tota.modules.targeting.client.camera;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class CameraStateTest {
    @Test
    void headTransitionRunsToTheEndWhileTheCameraStaysAtTheHead() throws InterruptedException {
        class_243 head = new class_243(0.0, 1.62, 0.0);
        CameraState.setCameraAtHeadPosition(false);
        CameraState.resetCameraSmoothing();
        CameraState.smoothCameraPosition(head);

        CameraState.setCameraAtHeadPosition(true);
        float first = -1.0f;
        // Frames are spaced 20 ms apart and capped at 100, about two seconds, so a stuck
        // transition fails instead of hanging.
        for (int frame = 0; frame < 100 && CameraState.getHeadTransitionProgress() < 1.0f; frame++) {
            Thread.sleep(20);
            CameraState.smoothCameraPosition(head);
            if (first < 0.0f) first = CameraState.getHeadTransitionProgress();
        }
        assertTrue(first > 0.0f && first < 1.0f, "the first frame only starts the transition");
        assertEquals(1.0f, CameraState.getHeadTransitionProgress());
        assertFalse(CameraState.isTransitioning());
        // CameraState is static, so it is put back for other tests.
        CameraState.setCameraAtHeadPosition(false);
        CameraState.resetCameraSmoothing();
    }
}
