package com.rendavo.tota.modules.targeting.client.render;

import com.rendavo.tota.modules.targeting.client.camera.CameraState;
import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionFill;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionMath;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionText;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_5498;
import net.minecraft.class_9779;

/**
 * Renders an on-screen indicator showing where the current target is located.
 * 
 * This is useful in first-person mode where the player might not see their target
 * without turning around.
 * 
 * The indicator appears as a diamond at the target's projected position,
 * or at the edge of the screen when the target is off-screen.
 */
@Environment(EnvType.CLIENT)
public class FirstPersonTargetIndicator implements HudRenderCallback {

    private static final int EDGE_MARGIN = 30;
    
    /**
     * Register the first-person indicator with the HUD render callback.
     */
    public static void register() {
        HudRenderCallback.EVENT.register(new FirstPersonTargetIndicator());
    }
    
    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1690.field_1842) return;

        TabTargetConfig config = TabTargetConfig.get();
        if (!config.enabled) return;
        if (!config.showFirstPersonTargetIndicator) return;

        // Only show in first-person mode
        if (client.field_1690.method_31044() != class_5498.field_26664) return;

        // Get current target
        class_1297 target = TabTargetSystem.getCurrentTarget();
        if (target == null) return;

        // Get screen dimensions
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        float tickDelta = tickCounter.method_60637(true);

        // Get camera (for view direction)
        class_4184 camera = client.field_1773.method_19418();

        // Get target position (aim point)
        class_243 targetPos = getTargetAimPoint(target, tickDelta);

        // Calculate angle to target
        class_243 cameraPos = CameraState.getCachedPos();
        class_243 toTarget = targetPos.method_1020(cameraPos);

        // Distance from the player's eyes to the aim point
        double distance = client.field_1724.method_33571().method_1022(targetPos);
        
        // Calculate target yaw/pitch using Minecraft's coordinate system
        // yaw = 0 facing +Z (south), -90 = +X (east), 90 = -X (west)
        double targetYaw = Math.toDegrees(Math.atan2(-toTarget.field_1352, toTarget.field_1350));
        // Pitch is negated because the game's pitch is positive when looking down. A target 3
        // blocks up and 4 blocks away horizontally gives atan2(3, 4), about 36.9 degrees, so the
        // pitch is -36.9.
        double targetPitch = -Math.toDegrees(Math.atan2(toTarget.field_1351, Math.sqrt(toTarget.field_1352 * toTarget.field_1352 + toTarget.field_1350 * toTarget.field_1350)));
        
        // Get current camera direction using CameraState
        float cameraYaw = CameraState.getCachedYaw();
        float cameraPitch = CameraState.getCachedPitch();
        
        // Calculate relative yaw/pitch (target relative to where camera is looking)
        double relativeYaw = CrossVersionMath.wrapDegrees(targetYaw - cameraYaw);
        double relativePitch = targetPitch - cameraPitch;

        // Field of view
        float fov = client.field_1690.method_41808().method_41753().floatValue();
        
        // Calculate actual screen angles (accounting for aspect ratio)
        double halfFovVRad = Math.toRadians(fov) * 0.5;
        double aspect = (double) screenWidth / screenHeight;
        // The horizontal half angle comes from the vertical one through the tangent, not by
        // scaling the angle itself. With a fov of 70 on a 16:9 screen, tan(35 degrees) is 0.700,
        // times 1.778 gives 1.245, so the half angle is about 51.2 degrees, not 62.2.
        double halfFovHRad = Math.atan(Math.tan(halfFovVRad) * aspect);
        
        float halfFovH = (float) Math.toDegrees(halfFovHRad);
        float halfFovV = (float) Math.toDegrees(halfFovVRad);
        
        // Check if target is within view (using actual screen projection angles)
        boolean inFront = Math.abs(relativeYaw) < 90.0;
        // A target must be inside 95% of each half angle to count as in view. A target just inside
        // the frame edge is drawn as off-screen instead of as a clipped diamond.
        boolean inHorizontalView = Math.abs(relativeYaw) < halfFovH * 0.95; // 5% margin
        boolean inVerticalView = Math.abs(relativePitch) < halfFovV * 0.95;
        boolean inView = inFront && inHorizontalView && inVerticalView;

        // Get indicator properties
        int color = config.firstPersonIndicatorColor;
        float alpha = ((color >> 24) & 0xFF) / 255f;
        float red = ((color >> 16) & 0xFF) / 255f;
        float green = ((color >> 8) & 0xFF) / 255f;
        float blue = (color & 0xFF) / 255f;

        // Ensure alpha is reasonable
        if (alpha < 0.5f) alpha = 1.0f;

        // Ensure indicator has visible color (if it's too dark or black, force a bright color)
        if (red < 0.1f && green < 0.1f && blue < 0.1f) {
            red = 1.0f;
            green = 0.25f;
            blue = 0.25f;
        }

        float size = config.firstPersonIndicatorSize;
        
        // Calculate perspective scale (objects appear smaller when further away)
        final double REFERENCE_DISTANCE = 8.0; 
        final double MAX_DISTANCE = 332.0; 
        final float MIN_SCALE = 0.04f; 
        final float MAX_SCALE = 0.6f; 
        // The scale is 8 divided by the distance, with distance floored at 4, so it never exceeds
        // 2. At 16 blocks it is 0.5.
        float perspectiveScale = (float) (REFERENCE_DISTANCE / Math.max(4.0, distance)); 
        
        // Distance falloff 
        double normalizedDist = Math.min(distance / MAX_DISTANCE, 1.0); 
        // The square root falloff reaches 0 at 332 blocks. At 83 blocks it is sqrt(0.75), about
        // 0.87.
        float distanceFalloff = (float) Math.pow(1.0 - normalizedDist, 0.5); 
        
        // Size factor based on entity height
        float entityHeight = target.method_17682();
        // Entity height is halved and held to 0.4..1.2, so a 2-block mob gives 1.0 and an 8-block
        // mob gives 1.2.
        float entitySizeFactor = CrossVersionMath.clamp(entityHeight / 2.0f, 0.4f, 1.2f);
        
        // Combined scale
        float onScreenScale = perspectiveScale * distanceFalloff * entitySizeFactor * 0.5f; 
        onScreenScale = CrossVersionMath.clamp(onScreenScale, MIN_SCALE, MAX_SCALE);

        if (inView) {
            // Target is in view - just draw indicator at projected position (on-screen)
            float[] projected = TargetingProjection.worldToScreen(targetPos, camera, screenWidth, screenHeight, fov, false, 0);
            if (projected != null) {
                // The projected point is pulled inside the same margin used for off-screen
                // placement, so an in-view diamond never touches the frame edge.
                float screenX = CrossVersionMath.clamp(projected[0], EDGE_MARGIN, screenWidth - EDGE_MARGIN);
                float screenY = CrossVersionMath.clamp(projected[1], EDGE_MARGIN, screenHeight - EDGE_MARGIN);
                renderOnScreenIndicator(context, screenX, screenY, size * onScreenScale, red, green, blue, alpha);
            }
        } else {
            // Target is off-screen - render indicator at edge pointing toward target
            renderOffScreenIndicator(context, client, tickDelta, targetPos, screenWidth, screenHeight, relativeYaw, relativePitch, size, red, green, blue, alpha);
        }

        // Draw distance text if enabled. Pass angle info so off-screen UI can be placed near edges.
        if (config.showFirstPersonTargetDistance) {
            renderDistanceText(context, client.field_1772, screenWidth, screenHeight, client, tickDelta, targetPos, distance, inView, relativeYaw, relativePitch);
        }

    }
    
    /**
     * Get the aim point of the target.
     * Applies configurable aim height offset.
     */
    private class_243 getTargetAimPoint(class_1297 target, float tickDelta) {
        // Use render position for smooth interpolation
        double x = CrossVersionMath.lerp(tickDelta, target.field_6038, target.method_23317());
        double y = CrossVersionMath.lerp(tickDelta, target.field_5971, target.method_23318());
        double z = CrossVersionMath.lerp(tickDelta, target.field_5989, target.method_23321());

        TabTargetConfig config = TabTargetConfig.get();

        // Aim at configurable height with clamping to avoid extreme values on very tall mobs
        float rawOffset = target.method_17682() * config.targetAimHeight;
        // Only the upward offset is capped at 5 blocks. A negative aim height is not limited.
        y += Math.min(rawOffset, 5.0f); // Clamp to max 5 blocks above entity base

        return new class_243(x, y, z);
    }

    /**
     * Render indicator when target is visible on screen.
     */
    private void renderOnScreenIndicator(class_332 context, float x, float y, float size, float r, float g, float b, float a) {
        int ix = Math.round(x);
        int iy = Math.round(y);
        // Half size has a floor of 3 pixels, so a far target is still a visible diamond even when
        // size times scale is near zero.
        float halfSize = Math.max(3, size);

        // Render a diamond (rotated square) as the indicator
        // Outer diamond (glow effect)
        int outerHalf = Math.round(halfSize * 1.3f);
        int outerColor = CrossVersionMath.packColor(r, g, b, a * 0.4f);
        fillDiamond(context, ix, iy, outerHalf, outerColor);

        // Inner diamond (solid)
        int innerHalf = Math.round(halfSize);
        int innerColor = CrossVersionMath.packColor(r, g, b, a);
        fillDiamond(context, ix, iy, innerHalf, innerColor);

        // Center dot (bright white)
        int dotHalf = Math.max(1, Math.round(halfSize * 0.25f));
        int dotColor = CrossVersionMath.packColor(1.0f, 1.0f, 1.0f, a);
        // Fill takes an exclusive right and bottom edge, hence the +1. A dotHalf of 1 fills a 3x3
        // square.
        CrossVersionFill.fill(context, ix - dotHalf, iy - dotHalf, ix + dotHalf + 1, iy + dotHalf + 1, dotColor);
    }

    /**
     * Fill a diamond shape on screen.
     */
    private void fillDiamond(class_332 context, int cx, int cy, int halfSize, int color) {
        // One horizontal strip is drawn per row, with width 2*hw+1 shrinking linearly to a single
        // pixel at the tips. A halfSize of 2 gives rows 1, 3, 5, 3, 1 pixels wide.
        for (int dy = -halfSize; dy <= halfSize; dy++) {
            int hw = halfSize - Math.abs(dy);
            CrossVersionFill.fill(context, cx - hw, cy + dy, cx + hw + 1, cy + dy + 1, color);
        }
    }

    /**
     * Render indicator when target is off-screen (at screen edge).
     * Pulsating diamond indicator at screen border.
     */
    private void renderOffScreenIndicator(class_332 context, class_310 client, float tickDelta, class_243 targetPos, int screenWidth, int screenHeight, double relativeYaw, double relativePitch, float size, float r, float g, float b, float a) {
        // Off-screen indicator is always white
        r = 1.0f; g = 1.0f; b = 1.0f; a = 0.75f;

        float x, y;

        // A target exactly at 90 degrees of yaw is not treated as behind, so it still takes the
        // projection path.
        boolean isBehind = Math.abs(relativeYaw) > 90.0;
        if (!isBehind && targetPos != null && client != null) {
            float[] projected = worldToScreenUnclamped(targetPos, client, tickDelta);
            if (projected == null) {
                // fallback to left/right edge using relativeYaw
                if (relativeYaw < 0) {
                    x = EDGE_MARGIN;
                    // With no projection, each 45 degrees of pitch moves the marker a quarter of
                    // the screen height from the center. Targets below have a positive relative
                    // pitch, so the marker moves down on screen.
                    y = screenHeight / 2f + (float)(relativePitch / 45.0) * (screenHeight / 4f);
                    y = CrossVersionMath.clamp(y, EDGE_MARGIN, screenHeight - EDGE_MARGIN);
                } else {
                    x = screenWidth - EDGE_MARGIN;
                    y = screenHeight / 2f + (float)(relativePitch / 45.0) * (screenHeight / 4f);
                    y = CrossVersionMath.clamp(y, EDGE_MARGIN, screenHeight - EDGE_MARGIN);
                }
            } else {
                // Ray from screen center to projected position
                float cx = screenWidth / 2f;
                float cy = screenHeight / 2f;
                float px = projected[0];
                float py = projected[1];

                float dx = px - cx;
                float dy = py - cy;

                // If degenerate direction, fall back to pointing right
                if (Math.abs(dx) < 0.001f && Math.abs(dy) < 0.001f) {
                    dx = 1f; dy = 0f;
                }

                // Compute intersection with screen border rect (with margins)
                float minX = EDGE_MARGIN;
                float maxX = screenWidth - EDGE_MARGIN;
                float minY = EDGE_MARGIN;
                float maxY = screenHeight - EDGE_MARGIN;

                // Following the ray from the center to the nearest margin edge keeps the marker on
                // the line toward the target, even when the projection lies far outside the
                // screen.
                float t = computeFirstBoundaryIntersectionT(cx, cy, dx, dy, minX, maxX, minY, maxY);

                x = CrossVersionMath.clamp(cx + dx * t, minX, maxX);
                y = CrossVersionMath.clamp(cy + dy * t, minY, maxY);
            }
        } else {
            // Behind camera or unknown: pin to top and slide left/right based on yaw sign
            float yawAbs = (float) Math.abs(relativeYaw);
            // If yawAbs ~180, near center; if yawAbs ~90, near the side edge
            float mag = CrossVersionMath.clamp((180f - yawAbs) / 90f, 0f, 1f);
            float sign = relativeYaw >= 0 ? 1f : -1f;
            x = screenWidth / 2f + sign * mag * (screenWidth / 2f - EDGE_MARGIN);
            x = CrossVersionMath.clamp(x, EDGE_MARGIN, screenWidth - EDGE_MARGIN);
            // Top edge for behind-camera indicator
            y = EDGE_MARGIN;
        }

        // Draw pulsating diamond indicator at computed position
        int ix = Math.round(x), iy = Math.round(y);
        int arrowHalf = Math.max(2, Math.round(size * 1.2f));
        
        // Pulsating effect
        float pulse = (float)((Math.sin(System.currentTimeMillis() / 200.0) + 1.0) * 0.5);
        
        // Outer glow diamond
        int glowHalf = Math.round(arrowHalf * (1.3f + pulse * 0.3f));
        int glowColor = CrossVersionMath.packColor(r, g, b, a * 0.4f);
        fillDiamond(context, ix, iy, glowHalf, glowColor);
        
        // Inner solid diamond
        int mainColor = CrossVersionMath.packColor(r, g, b, a);
        fillDiamond(context, ix, iy, arrowHalf, mainColor);
    }

    /**
     * Project world position to screen space WITHOUT clamping to NDC.
     * Returns null if projection fails.
     */
    private float[] worldToScreenUnclamped(class_243 worldPos, class_310 client, float tickDelta) {
        if (client == null || client.field_1773 == null) return null;

        class_4184 camera = client.field_1773.method_19418();
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        float fov = client.field_1690.method_41808().method_41753().floatValue();

        // Use shared projection utility
        return TargetingProjection.worldToScreen(worldPos, camera, screenWidth, screenHeight, fov, false, 0);
    }

    /**
     * Compute the smallest positive t such that (cx + t*dx, cy + t*dy) lies on any screen border rect edge
     * (minX <= x <= maxX and minY <= y <= maxY). If no intersection found, return 0.
     */
    private float computeFirstBoundaryIntersectionT(float cx, float cy, float dx, float dy, float minX, float maxX, float minY, float maxY) {
        float t = Float.POSITIVE_INFINITY;

        // Intersect with right edge x = maxX (if direction points right)
        if (dx > 0) {
            float tRight = (maxX - cx) / dx;
            t = Math.min(t, tRight);
        }
        // Intersect with left edge x = minX (if direction points left)
        if (dx < 0) {
            float tLeft = (minX - cx) / dx;
            t = Math.min(t, tLeft);
        }
        // Intersect with bottom edge y = maxY (if direction points down)
        if (dy > 0) {
            float tBottom = (maxY - cy) / dy;
            t = Math.min(t, tBottom);
        }
        // Intersect with top edge y = minY (if direction points up)
        if (dy < 0) {
            float tTop = (minY - cy) / dy;
            t = Math.min(t, tTop);
        }

        if (!Float.isFinite(t)) return 0f;
        // When the start point is past the margin, a negative t is raised to 0 and the start point
        // is returned. The callers clamp it afterwards.
        return Math.max(0f, t);
    }

    /**
     * Render distance text for the target.
     */
    private void renderDistanceText(class_332 context, class_327 textRenderer, int screenWidth, int screenHeight, class_310 client, float tickDelta, class_243 targetPos, double distance, boolean inView, double relativeYaw, double relativePitch) {
        String distText = String.format("%.1fm", distance);
        int textWidth = textRenderer.method_1727(distText);

        float x, y;
        float fov = client.field_1690.method_41808().method_41753().floatValue();

        if (inView) {
            // Project world position to screen for on-screen targets
            class_4184 camera = client.field_1773.method_19418();
            float[] projected = TargetingProjection.worldToScreen(targetPos, camera, screenWidth, screenHeight, fov, false, 0);
            if (projected != null) {
                x = CrossVersionMath.clamp(projected[0], EDGE_MARGIN, screenWidth - EDGE_MARGIN);
                // The 18-pixel offset puts the text below the diamond. The clamp is applied before
                // the offset, so near the bottom edge the text can extend into the margin.
                y = CrossVersionMath.clamp(projected[1], EDGE_MARGIN, screenHeight - EDGE_MARGIN) + 18;
            } else {
                // fallback to center
                x = screenWidth / 2f;
                y = screenHeight / 2f + 18;
            }
        } else {
            // Off-screen: try to place near the indicator. If we can project unclamped, use that;
            // otherwise fallback to left/right edge based on relativeYaw and project by pitch.
            boolean isBehind = Math.abs(relativeYaw) > 90.0;
            if (!isBehind && targetPos != null) {
                float[] projected = worldToScreenUnclamped(targetPos, client, tickDelta);
                if (projected == null) {
                    // fallback to side edges
                    if (relativeYaw < 0) {
                        x = EDGE_MARGIN + 15; // move right of arrow
                    } else {
                        // On the right side the text ends 5 pixels left of the marker; x is its
                        // center, as the draw call below centers the text on x.
                        x = screenWidth - EDGE_MARGIN - textWidth / 2f - 5; // left of arrow for right-side
                    }
                    y = screenHeight / 2f + (float)(relativePitch / 45.0) * (screenHeight / 4f);
                    y = CrossVersionMath.clamp(y, EDGE_MARGIN, screenHeight - EDGE_MARGIN) + 15; // Position below arrow
                } else {
                    // Project onto border using the same ray logic as arrow
                    float cx = screenWidth / 2f;
                    float cy = screenHeight / 2f;
                    float dx = projected[0] - cx;
                    float dy = projected[1] - cy;
                    if (Math.abs(dx) < 0.001f && Math.abs(dy) < 0.001f) { dx = 1f; dy = 0f; }

                    float minX = EDGE_MARGIN;
                    float maxX = screenWidth - EDGE_MARGIN;
                    float minY = EDGE_MARGIN;
                    float maxY = screenHeight - EDGE_MARGIN;
                    float t = computeFirstBoundaryIntersectionT(cx, cy, dx, dy, minX, maxX, minY, maxY);

                    x = CrossVersionMath.clamp(cx + dx * t, minX, maxX);
                    y = CrossVersionMath.clamp(cy + dy * t, minY, maxY) + 18;
                }
            } else {
                // Behind camera: pin to top and slide left/right based on yaw
                float yawAbs = (float) Math.abs(relativeYaw);
                float mag = CrossVersionMath.clamp((180f - yawAbs) / 90f, 0f, 1f);
                float sign = relativeYaw >= 0 ? 1f : -1f;
                x = screenWidth / 2f + sign * mag * (screenWidth / 2f - EDGE_MARGIN);
                x = CrossVersionMath.clamp(x, EDGE_MARGIN, screenWidth - EDGE_MARGIN);
                y = EDGE_MARGIN + 20;
            }
        }

        // The x position is the text center, because half the width is subtracted here. 0xFFFFFF
        // has no alpha byte.
        CrossVersionText.drawText(context, textRenderer, class_2561.method_43470(distText), (int) x - textWidth / 2, (int) y, 0xFFFFFF);
    }
}
