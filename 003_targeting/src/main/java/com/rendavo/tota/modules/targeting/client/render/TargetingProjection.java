/*
 * Projects a world-space point to screen pixels with a pinhole model built from CameraState's
 * cached position and rotation; the passed camera is only checked for null. Points behind the view
 * yield null, and points at the camera map to the screen centre. Normalised coordinates are
 * bounded, and the result can optionally be clamped to a margin.
 */
package com.rendavo.tota.modules.targeting.client.render;

import com.rendavo.tota.modules.targeting.client.camera.CameraState;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionMath;

import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TargetingProjection {

    /**
     * Limit on normalised coordinates, where ±1 is a screen edge. At 3, screenX = w/2 + 3·w/2 =
     * 2w, one full screen width past the right edge.
     */
    private static final double MAX_NORMALIZED = 3.0;

    private TargetingProjection() {
    }

    public static float[] worldToScreen(
        class_243 aimPoint,
        class_4184 camera,
        int screenWidth,
        int screenHeight,
        float verticalFovDegrees,
        boolean clamp,
        int margin
    ) {
        if (aimPoint == null || camera == null) {
            return null;
        }

        // Use cached camera state instead of querying camera directly
        class_243 cameraPos = CameraState.getCachedPos();
        class_243 cameraToAim = aimPoint.method_1020(cameraPos);
        double distCameraToAim = cameraToAim.method_1033();

        // Closer than 0.001 the direction is undefined, so the centre is returned instead of
        // normalising a near-zero vector.
        if (distCameraToAim < 0.001) {
            return new float[]{screenWidth / 2.0f, screenHeight / 2.0f};
        }

        // Use cached rotation instead of the camera's own rotation
        Vector3f forwardVec = new Vector3f(0, 0, 1);
        CameraState.computeRotation().transform(forwardVec);
        class_243 cameraForward = new class_243(forwardVec.x, forwardVec.y, forwardVec.z);

        double forwardDot = cameraToAim.method_1029().method_1026(cameraForward);

        // forwardDot is the cosine between the view axis and the aim direction. At or below 0.001
        // the point lies behind or beside the camera and has no usable projection; this check also
        // keeps dotForward positive for the divisions below.
        if (forwardDot <= 0.001) {
            return null;
        }

        Vector3f rightVec = new Vector3f(-1, 0, 0);
        Vector3f upVec = new Vector3f(0, 1, 0);
        // Always compute rotation from cached values, never query the camera directly
        Quaternionf rotation = CameraState.computeRotation();
        rotation.transform(rightVec);
        rotation.transform(upVec);

        Vector3f toAimVec = new Vector3f((float) cameraToAim.field_1352, (float) cameraToAim.field_1351, (float) cameraToAim.field_1350);
        float dotRight = toAimVec.dot(rightVec);
        float dotUp = toAimVec.dot(upVec);
        float dotForward = toAimVec.dot(forwardVec);

        double halfFovVRad = Math.toRadians(verticalFovDegrees) * 0.5;
        double aspect = (double) screenWidth / screenHeight;
        // tan(atan(x)) gives back x, so tanHalfFovH ends up equal to tanHalfFovV * aspect. For
        // example, a 70° vertical FOV at 1920x1080 gives 0.700 * 1.778 = 1.245.
        double halfFovHRad = Math.atan(Math.tan(halfFovVRad) * aspect);

        double tanHalfFovH = Math.tan(halfFovHRad);
        double tanHalfFovV = Math.tan(halfFovVRad);

        double nx = (dotRight / dotForward) / tanHalfFovH;
        double ny = (dotUp / dotForward) / tanHalfFovV;

        nx = CrossVersionMath.clamp(nx, -MAX_NORMALIZED, MAX_NORMALIZED);
        ny = CrossVersionMath.clamp(ny, -MAX_NORMALIZED, MAX_NORMALIZED);

        float screenX = (float) (screenWidth / 2.0 + nx * (screenWidth / 2.0));
        // Screen y grows downward, so a positive ny moves the point up by subtraction. For
        // example, nx 0.5 on a 1920-wide screen gives 960 + 480 = 1440.
        float screenY = (float) (screenHeight / 2.0 - ny * (screenHeight / 2.0));

        if (clamp) {
            screenX = CrossVersionMath.clamp(screenX, margin, screenWidth - margin);
            screenY = CrossVersionMath.clamp(screenY, margin, screenHeight - margin);
        }

        return new float[]{screenX, screenY};
    }
}
