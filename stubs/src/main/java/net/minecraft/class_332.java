// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.DrawContext (intermediary class_332): GUI drawing onto the
// frame's canvas (the scaled window): fills with ARGB blending, textures from the texture manager scaled to the asked
// rectangle, text with and without shadow, tooltips, a scissor stack and the matrix stack's transform.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.standin.Canvas;
import net.minecraft.standin.Font;
import net.minecraft.standin.GlState;
import net.minecraft.standin.Raster;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_332 {
    private final class_310 client;
    private final Canvas canvas;
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissorStack = new ArrayDeque<>();

    public class_332(class_310 client, Canvas canvas) {
        this.client = client;
        this.canvas = canvas;
        GlState.target = canvas;
    }

    public int method_51421() {
        return canvas.width;
    }

    public int method_51443() {
        return canvas.height;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        paint(x1, y1, x2, y2, 0, 0, 0, 0, new int[]{color, color, color, color}, null, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] box = {x1, y1, x2, y2};
        int[] top = scissorStack.peekLast();
        if (top != null) {
            box = new int[]{Math.max(x1, top[0]), Math.max(y1, top[1]), Math.min(x2, top[2]), Math.min(y2, top[3])};
            if (box[2] < box[0]) box[2] = box[0];
            if (box[3] < box[1]) box[3] = box[1];
        }
        scissorStack.addLast(box);
        // The box goes to RenderSystem in GUI units with a top-left origin, unlike Minecraft's
        // DrawContext, which scales it by the window's scale factor and flips y into framebuffer
        // pixels first.
        RenderSystem.enableScissor(box[0], box[1], box[2] - box[0], box[3] - box[1]);
    }

    public void method_44380() {
        scissorStack.removeLast();
        int[] top = scissorStack.peekLast();
        if (top == null) RenderSystem.disableScissor();
        else RenderSystem.enableScissor(top[0], top[1], top[2] - top[0], top[3] - top[1]);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        class_1044 tex = client.method_1531().method_4619(texture);
        // Only textures backed by an in-memory image give pixels here; any other texture is passed
        // on with no image, unlike Minecraft, which binds any registered texture.
        class_1011 image = tex instanceof class_1043 t ? t.method_4525() : null;
        float u0 = u / textureWidth, u1 = (u + regionWidth) / textureWidth;
        float v0 = v / textureHeight, v1 = (v + regionHeight) / textureHeight;
        paint(x, y, x + width, y + height, u0, v0, u1, v1, new int[]{-1, -1, -1, -1}, image, false);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return drawString(text.getString(), x, y, color, shadow);
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        String s = text.getString();
        int w = textRenderer.method_1727(s), h = 8;
        int tx = x + 12, ty = y - 12;
        if (tx + w + 4 > method_51421()) tx = Math.max(4, tx - 28 - w);
        if (ty + h + 3 > method_51443()) ty = method_51443() - h - 3;
        if (ty < 4) ty = 4;
        // The tooltip is one flat box with two border lines, unlike Minecraft, which draws its
        // background and gradient border through TooltipBackgroundRenderer.
        method_25294(tx - 3, ty - 4, tx + w + 3, ty + h + 4, 0xF0100010);
        method_25294(tx - 3, ty - 3, tx + w + 3, ty - 2, 0x505000FF);
        method_25294(tx - 3, ty + h + 2, tx + w + 3, ty + h + 3, 0x5028007F);
        drawString(s, tx, ty, 0xFFFFFFFF, true);
    }

    private int drawString(String s, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        return Font.draw(s, x, y, color, shadow, (px, py, argb) -> paint(px, py, px + 1, py + 1, 0, 0, 0, 0,
                new int[]{argb, argb, argb, argb}, null, true));
    }

    private void paint(float x1, float y1, float x2, float y2, float u0, float v0, float u1, float v1, int[] color,
                       class_1011 texture, boolean forceBlend) {
        Matrix4f m = matrices.method_23760().method_23761();
        float[] xs = {x1, x1, x2, x2}, ys = {y1, y2, y2, y1};
        float[] us = {u0, u0, u1, u1}, vs = {v0, v1, v1, v0};
        Vector3f p = new Vector3f();
        for (int i = 0; i < 4; i++) {
            m.transformPosition(xs[i], ys[i], 0, p);
            xs[i] = p.x;
            ys[i] = p.y;
        }
        GlState.target = canvas;
        Raster.quad(xs, ys, null, us, vs, color, texture, forceBlend);
    }
}
