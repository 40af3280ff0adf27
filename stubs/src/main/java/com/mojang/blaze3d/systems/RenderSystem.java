// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.systems.RenderSystem: the render state calls (blend, depth test,
// shader colour, scissor, matrices), kept in the emulated GL state that the stand-in rasterizer reads.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.standin.GlState;
import org.joml.Matrix4f;

public final class RenderSystem {
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final Matrix4f MODEL_VIEW = new Matrix4f();

    private RenderSystem() {
    }

    public static void enableBlend() {
        GlState.blend = true;
    }

    public static void disableBlend() {
        GlState.blend = false;
    }

    public static void blendFunc(GlStateManager.class_4535 src, GlStateManager.class_4534 dst) {
        GlState.srcFactor = src.value;
        GlState.dstFactor = dst.value;
    }

    public static void enableDepthTest() {
        GlState.depthTest = true;
    }

    public static void disableDepthTest() {
        GlState.depthTest = false;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        GlState.shaderColor[0] = red;
        GlState.shaderColor[1] = green;
        GlState.shaderColor[2] = blue;
        GlState.shaderColor[3] = alpha;
    }

    public static void setShaderTexture(int unit, net.minecraft.class_2960 texture) {
        // Textures bound to units other than 0 are ignored in this stub, unlike RenderSystem,
        // which keeps one per unit.
        if (unit == 0) GlState.texture = texture;
    }

    /** Clips later draws to the box (x, y, width, height) in target pixels. */
    public static void enableScissor(int x, int y, int width, int height) {
        GlState.scissor = new int[]{x, y, x + width, y + height};
    }

    public static void disableScissor() {
        GlState.scissor = null;
    }

    /** The current projection matrix; the frame sets it (GUI: orthographic over the scaled window). */
    public static Matrix4f getProjectionMatrix() {
        return PROJECTION;
    }

    public static Matrix4f getModelViewMatrix() {
        return MODEL_VIEW;
    }
}
