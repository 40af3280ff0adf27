/*
 * Draws a HUD crosshair at the projected position of what the player is aiming at. Each frame it
 * picks an aim point: either a height-blended point on TabTargetSystem's current target, or the
 * nearest block or entity hit along the player's look ray. It projects that point with
 * CameraState's cached yaw, pitch and position and clamps it 10 pixels inside the screen. It then
 * passes the position through TabTargetSystem's smoothing and clamps it again. Colour and shape
 * come from TabTargetConfig, with a locked colour and a lock marker while a target is held.
 */
package com.rendavo.tota.modules.targeting.client.render;

import com.rendavo.tota.modules.targeting.client.camera.CameraState;
import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionFill;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionMath;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3959;
import net.minecraft.class_3966;
import net.minecraft.class_408;
import net.minecraft.class_4184;
import net.minecraft.class_5498;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class ThirdPersonCrosshairRenderer implements HudRenderCallback {

    private static final float CROSSHAIR_Z = 200.0f;

    @Deprecated
    public static void register() {
    }

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();

        // Nothing is drawn without a player or while the options flag field_1842 is set.
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        // Any open screen other than a class_408 hides the crosshair; drawing continues with no
        // screen open or with that one.
        if (client.field_1755 != null && !(client.field_1755 instanceof class_408)) {
            return;
        }

        TabTargetConfig config = TabTargetConfig.get();
        if (!config.enabled) {
            return;
        }

        if (!config.showThirdPersonCrosshair) {
            return;
        }

        // Two class_5498 perspective values return early here and below, so the crosshair is drawn
        // only in other perspectives.
        if (client.field_1690.method_31044() == class_5498.field_26664) {
            return;
        }

        if (client.field_1690.method_31044() == class_5498.field_26666) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // The screen centre is the fallback when there is no aim point, or when the projection
        // returns null because the point is behind the camera.
        float centerX = screenWidth / 2.0f;
        float centerY = screenHeight / 2.0f;

        class_1297 target = TabTargetSystem.getCurrentTarget();
        boolean hasTarget = target != null;

        // Use ticks for the current frame to get the most up-to-date position
        float tickDelta = tickCounter.method_60637(true);
        class_4184 camera = client.field_1773.method_19418();

        class_243 cameraPos = CameraState.getCachedPos();
        class_243 playerEyePos = client.field_1724.method_33571();
        class_243 aimPoint;

        // With a lock the crosshair follows the target entity; otherwise it follows whatever the
        // look ray hits.
        if (hasTarget) {
            aimPoint = getTargetEntityAimPoint(target, tickDelta);
        } else {
            aimPoint = getPlayerAimPoint(client, tickDelta);
        }

        if (aimPoint != null) {
            float[] screenPos = computeParallaxScreenPosition(
                playerEyePos,
                aimPoint,
                cameraPos,
                camera,
                screenWidth,
                screenHeight,
                client.field_1690.method_41808().method_41753().floatValue()
            );

            if (screenPos != null) {
                centerX = screenPos[0];
                centerY = screenPos[1];
            }
        }

        // Safety clamp to keep crosshair on-screen without jumping to center
        centerX = CrossVersionMath.clamp(centerX, 10.0f, screenWidth - 10);
        centerY = CrossVersionMath.clamp(centerY, 10.0f, screenHeight - 10);

        // Smooth position for visual elasticity
        float[] smoothedPos = TabTargetSystem.smoothCrosshairPosition(centerX, centerY);
        centerX = smoothedPos[0];
        centerY = smoothedPos[1];
        // Clamped again because the smoothed position is whatever smoothCrosshairPosition returns,
        // and the drawn crosshair must keep the same 10-pixel margin.
        centerX = CrossVersionMath.clamp(centerX, 10.0f, screenWidth - 10);
        centerY = CrossVersionMath.clamp(centerY, 10.0f, screenHeight - 10);

        float size = config.thirdPersonCrosshairSize;
        int color = config.thirdPersonCrosshairColor;

        if (hasTarget) {
            color = config.thirdPersonCrosshairLockedColor;
        }

        // The colour is unpacked as ARGB with 8 bits per channel. For example, an alpha byte of
        // 0x40 gives 64/255 ≈ 0.25.
        float alpha = ((color >> 24) & 0xFF) / 255.0f;
        float red = ((color >> 16) & 0xFF) / 255.0f;
        float green = ((color >> 8) & 0xFF) / 255.0f;
        float blue = (color & 0xFF) / 255.0f;

        // A colour whose three channels are all below 0.1 (25 of 255 or less) is replaced with a
        // light red.
        if (red < 0.1f && green < 0.1f && blue < 0.1f) {
            red = 1.0f;
            green = 0.25f;
            blue = 0.25f;
        }

        // Alpha under 0.5 is raised to fully opaque, so the 0.25 example above draws at 1.0.
        if (alpha < 0.5f) {
            alpha = 1.0f;
        }

        int fillColor = CrossVersionMath.packColor(red, green, blue, alpha);
        // A null style falls back to "default", and any unrecognised name also lands in the
        // switch's default branch.
        String style = config.thirdPersonCrosshairStyle == null ? "default" : config.thirdPersonCrosshairStyle;
        boolean drawLines = true;
        boolean drawCenterDotAlways = false;
        boolean drawLockMarker = hasTarget;

        float lineThickness = 1.0f;
        float gap = 2.0f;
        float armSize = size;
        float dotSize = 1.5f;

        // Styles change only sizes and which parts are drawn: line styles draw four arms, and dot
        // styles draw just the centre square.
        switch (style) {
            case "small_crosshair" -> {
                armSize = size * 0.65f;
                gap = 1.5f;
                lineThickness = 1.0f;
                dotSize = 1.5f;
            }
            case "fine_crosshair" -> {
                armSize = size;
                gap = 2.0f;
                lineThickness = 0.5f;
                dotSize = 1.25f;
            }
            case "dot" -> {
                drawLines = false;
                drawCenterDotAlways = true;
                dotSize = 2.0f;
            }
            case "small_dot" -> {
                drawLines = false;
                drawCenterDotAlways = true;
                dotSize = 1.25f;
            }
            default -> {
                armSize = size;
                gap = 2.0f;
                lineThickness = 1.0f;
                dotSize = 2.0f;
            }
        }

        int cx = Math.round(centerX);
        int cy = Math.round(centerY);

        if (drawLines) {
            // Sizes are rounded to whole pixels with thickness at least 1. fine_crosshair's 0.5
            // also rounds to 1, so in pixels it differs from default only by its smaller dot.
            int lt = Math.max(1, Math.round(lineThickness));
            int g = Math.round(gap);
            int arm = Math.round(armSize);

            // Each arm runs from gap to gap + arm away from the centre and is 2*lt pixels thick.
            // For example, size 6 with the default style draws the left arm from cx-8 to cx-2
            // across rows cy-1 to cy+1.
            CrossVersionFill.fill(context, cx - arm - g, cy - lt, cx - g, cy + lt, fillColor);  // left
            CrossVersionFill.fill(context, cx + g, cy - lt, cx + arm + g, cy + lt, fillColor);  // right
            CrossVersionFill.fill(context, cx - lt, cy - arm - g, cx + lt, cy - g, fillColor);  // top
            CrossVersionFill.fill(context, cx - lt, cy + g, cx + lt, cy + arm + g, fillColor);  // bottom
        }

        // Dot styles always draw the centre square; line styles add it only while a target is
        // locked, as their lock marker.
        if (drawCenterDotAlways || (drawLockMarker && drawLines)) {
            int ds = Math.max(1, Math.round(dotSize));
            CrossVersionFill.fill(context, cx - ds, cy - ds, cx + ds, cy + ds, fillColor);
        }

        if (drawLockMarker && !drawLines) {
            int ds = Math.max(1, Math.round(dotSize));
            // The ring is a one-pixel square outline that leaves a one-pixel gap around the dot.
            // For example, the dot style's ds of 2 gives a dot from cx-2 to cx+2 and a ring from
            // cx-4 to cx+4.
            int ringHalf = ds + 2;
            int ringT = 1;

            CrossVersionFill.fill(context, cx - ringHalf, cy - ringHalf, cx + ringHalf, cy - ringHalf + ringT, fillColor);
            CrossVersionFill.fill(context, cx - ringHalf, cy + ringHalf - ringT, cx + ringHalf, cy + ringHalf, fillColor);
            CrossVersionFill.fill(context, cx - ringHalf, cy - ringHalf, cx - ringHalf + ringT, cy + ringHalf, fillColor);
            CrossVersionFill.fill(context, cx + ringHalf - ringT, cy - ringHalf, cx + ringHalf, cy + ringHalf, fillColor);
        }
    }

    /**
     * Compute screen position using parallax math.
     * Computes the 3D vector from camera to aim point manually using cached camera state.
     */
    private float[] computeParallaxScreenPosition(
        class_243 playerEyePos,
        class_243 aimPoint,
        class_243 cameraPos,
        class_4184 camera,
        int screenWidth,
        int screenHeight,
        float fovDegrees
    ) {
        // vCam is the camera-to-aim vector; a squared length under 1e-4 (a distance under 0.01)
        // maps straight to the centre.
        class_243 vCam = aimPoint.method_1020(cameraPos);

        if (vCam.method_1027() < 1e-4) {
            return new float[]{screenWidth / 2.0f, screenHeight / 2.0f};
        }

        float yawRad = (float) Math.toRadians(CameraState.getCachedYaw());
        float pitchRad = (float) Math.toRadians(CameraState.getCachedPitch());

        double cosYaw = Math.cos(yawRad);
        double sinYaw = Math.sin(yawRad);
        double cosPitch = Math.cos(pitchRad);
        double sinPitch = Math.sin(pitchRad);

        // F1, R and U form the view basis from the cached yaw and pitch in degrees. At yaw 0 and
        // pitch 0 they are (0,0,1), (-1,0,0) and R × F1 = (0,1,0).
        class_243 F1 = new class_243(
            -sinYaw * cosPitch,
            -sinPitch,
            cosYaw * cosPitch
        );

        class_243 R = new class_243(
            -cosYaw,
            0.0,
            -sinYaw
        );

        class_243 U = R.method_1036(F1);

        double f = vCam.method_1026(F1);
        double r = vCam.method_1026(R);
        double u = vCam.method_1026(U);

        // Points at or behind the camera plane return null, which leaves the caller at the screen
        // centre.
        if (f <= 0.001) {
            return null;
        }

        double halfFovVRad = Math.toRadians(fovDegrees / 2.0);
        double tanHalfFovV = Math.tan(halfFovVRad);
        double aspectRatio = (double) screenWidth / screenHeight;
        // Gives the same value as TargetingProjection's atan/tan form. nx and ny are not limited
        // here; the caller's 10-pixel clamp bounds the result instead.
        double tanHalfFovH = tanHalfFovV * aspectRatio;

        double nx = (r / f) / tanHalfFovH;
        double ny = (u / f) / tanHalfFovV;

        float screenX = (float) ((screenWidth / 2.0) * (1.0 + nx));
        float screenY = (float) ((screenHeight / 2.0) * (1.0 - ny));

        return new float[]{screenX, screenY};
    }

    /**
     * Calculate aim point by raycasting from player's eye in the player's look direction.
     */
    private class_243 getPlayerAimPoint(class_310 client, float tickDelta) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            return null;
        }

        // The ray starts at the player's eye and runs 128 blocks along the look vector at
        // tickDelta.
        class_243 start = client.field_1724.method_33571();
        class_243 dir = client.field_1724.method_5828(tickDelta).method_1029();
        double maxRange = 128.0;
        class_243 end = start.method_1019(dir.method_1021(maxRange));

        // Build mode aims at outline shapes, combat mode at collision shapes
        class_3959.class_3960 shapeType = TabTargetConfig.get().buildMode
            ? class_3959.class_3960.field_17559
            : class_3959.class_3960.field_17558;

        class_3959 raycastContext = new class_3959(
            start,
            end,
            shapeType,
            class_3959.class_242.field_1348,
            client.field_1724
        );

        class_239 blockHit = client.field_1687.method_17742(raycastContext);
        class_243 effectiveEnd = end;

        double blockDistance = maxRange;

        // A block hit of any type other than field_1333 shortens the ray to the hit point.
        // Otherwise the full 128-block end is used and blockDistance stays at 128.
        if (blockHit != null && blockHit.method_17783() != class_239.class_240.field_1333) {
            effectiveEnd = blockHit.method_17784();
            blockDistance = start.method_1022(effectiveEnd);
        }

        // The search box is the player's bounding box stretched along the ray by blockDistance and
        // grown by 1 on every side, so it covers entities the ray can reach before the block.
        class_238 searchBox = client.field_1724.method_5829()
            .method_18804(dir.method_1021(blockDistance))
            .method_1014(1.0);

        // Entities pass only if method_7325 is false, method_5863 is true and they are not the
        // player; the last argument caps the search at the block distance, squared.
        class_3966 entityHit =
            class_1675.method_18075(
                client.field_1724,
                start,
                effectiveEnd,
                searchBox,
                entity -> !entity.method_7325() && entity.method_5863() && entity != client.field_1724,
                blockDistance * blockDistance
            );

        if (entityHit != null && entityHit.method_17783() == class_239.class_240.field_1331) {
            class_243 hitPos = entityHit.method_17784();

            double entityDistance = start.method_1022(hitPos);

            // An entity wins only when it is strictly nearer than the block. For example, a block
            // at 20 and an entity at 12 returns the entity's hit point; otherwise the block point
            // or ray end is kept.
            if (entityDistance < blockDistance) {
                return hitPos;
            }
        }

        return effectiveEnd;
    }

    /**
     * Calculate aim point for a target entity, blending from eye level up close to a configured height at range.
     */
    private class_243 getTargetEntityAimPoint(class_1297 target, float tickDelta) {
        if (target == null) {
            return null;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return null;
        }

        TabTargetConfig config = TabTargetConfig.get();

        // Use interpolated position for smooth rendering
        double x = CrossVersionMath.lerp(tickDelta, target.field_6038, target.method_23317());
        double z = CrossVersionMath.lerp(tickDelta, target.field_5989, target.method_23321());
        double baseY = CrossVersionMath.lerp(tickDelta, target.field_5971, target.method_23318());
        float targetHeight = target.method_17682();

        // Interpolated player position for the distance calculation
        double playerX = CrossVersionMath.lerp(tickDelta, client.field_1724.field_6038, client.field_1724.method_23317());
        double playerZ = CrossVersionMath.lerp(tickDelta, client.field_1724.field_5989, client.field_1724.method_23321());

        double dx = x - playerX;
        double dz = z - playerZ;
        // Only horizontal distance drives the blend, so height differences between player and
        // target do not change it.
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

        double meleeRange = 3.0;
        double farRange = 8.0;

        // Viewer eye height relative to the target's feet
        double viewerEyeY = client.field_1724.method_23320();
        double relativeEyeHeight = viewerEyeY - baseY;

        // Up close the point tracks the viewer's height relative to the target's feet, limited to
        // 10–90% of the target's height.
        double minAimOffset = targetHeight * 0.10;
        double maxAimOffset = targetHeight * 0.90;
        double meleeAimOffset = CrossVersionMath.clamp(relativeEyeHeight, minAimOffset, maxAimOffset);

        // At range the point sits at targetAimHeight times the target's height, never more than 5
        // blocks above its feet.
        float rangeAimOffset = Math.min(targetHeight * config.targetAimHeight, 5.0f);

        double t;
        // t rises linearly from 0 at 3 blocks or less to 1 at 8 blocks or more. For example, a
        // 1.8-tall target with the eye 1.62 above its feet, targetAimHeight 0.5, at 5.5 blocks
        // gives t 0.5, melee offset 1.62, range offset 0.9 and a final offset of 1.26.
        if (horizontalDistance <= meleeRange) {
            t = 0.0;
        } else if (horizontalDistance >= farRange) {
            t = 1.0;
        } else {
            t = (horizontalDistance - meleeRange) / (farRange - meleeRange);
        }

        double aimOffset = CrossVersionMath.lerp(t, meleeAimOffset, rangeAimOffset);
        double y = baseY + aimOffset;

        return new class_243(x, y, z);
    }
}
