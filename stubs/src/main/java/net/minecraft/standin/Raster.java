// Stand-in host machinery (no single Minecraft class): the plain software rasterizer that paints convex quads with
// interpolated texture coordinates and colours onto the current canvas, honouring the emulated GL state.
package net.minecraft.standin;

import net.minecraft.class_1011;

public final class Raster {
    private Raster() {
    }

    /**
     * Paints the quad with corners (x[i], y[i]) in target pixels. u/v are 0..1 texture coordinates, color the ARGB
     * vertex colours, z the depth (null: no depth test). tex null means a plain colour. forceBlend draws with
     * source-over blending whatever the GL blend state (GUI fills and text); otherwise blending follows the state and
     * a disabled blend discards fully transparent texels and writes the others as they are.
     */
    public static void quad(float[] x, float[] y, float[] z, float[] u, float[] v, int[] color, class_1011 tex,
                            boolean forceBlend) {
        Canvas c = GlState.target;
        int minX = 0, minY = 0, maxX = c.width, maxY = c.height;
        if (GlState.scissor != null) {
            minX = Math.max(minX, GlState.scissor[0]);
            minY = Math.max(minY, GlState.scissor[1]);
            maxX = Math.min(maxX, GlState.scissor[2]);
            maxY = Math.min(maxY, GlState.scissor[3]);
        }
        float bx0 = Float.MAX_VALUE, by0 = Float.MAX_VALUE, bx1 = -Float.MAX_VALUE, by1 = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            bx0 = Math.min(bx0, x[i]); bx1 = Math.max(bx1, x[i]);
            by0 = Math.min(by0, y[i]); by1 = Math.max(by1, y[i]);
        }
        int px0 = Math.max(minX, (int) Math.floor(bx0)), px1 = Math.min(maxX, (int) Math.ceil(bx1));
        int py0 = Math.max(minY, (int) Math.floor(by0)), py1 = Math.min(maxY, (int) Math.ceil(by1));
        if (px0 >= px1 || py0 >= py1) return;
        float area = (x[1] - x[0]) * (y[2] - y[0]) - (x[2] - x[0]) * (y[1] - y[0]);
        if (area == 0) area = (x[2] - x[0]) * (y[3] - y[0]) - (x[3] - x[0]) * (y[2] - y[0]);
        if (area == 0) return;
        float sign = Math.signum(area);
        float[] sc = GlState.shaderColor;
        boolean blend = forceBlend || GlState.blend;
        int sf = forceBlend ? 770 : GlState.srcFactor, df = forceBlend ? 771 : GlState.dstFactor;
        for (int py = py0; py < py1; py++) {
            float cy = py + 0.5f;
            for (int px = px0; px < px1; px++) {
                float cx = px + 0.5f;
                if (!inside(x, y, cx, cy, sign)) continue;
                // Interpolate within the triangle (0,1,2) or (0,2,3) that holds the point.
                int a = 0, b = 1, d = 2;
                float w1 = edge(x[0], y[0], x[2], y[2], cx, cy) * sign;
                if (w1 > 0) { b = 2; d = 3; }
                float t = (x[b] - x[a]) * (y[d] - y[a]) - (x[d] - x[a]) * (y[b] - y[a]);
                if (t == 0) continue;
                float lb = ((cx - x[a]) * (y[d] - y[a]) - (x[d] - x[a]) * (cy - y[a])) / t;
                float ld = ((x[b] - x[a]) * (cy - y[a]) - (cx - x[a]) * (y[b] - y[a])) / t;
                float la = 1f - lb - ld;
                if (z != null && GlState.depthTest) {
                    float depth = la * z[a] + lb * z[b] + ld * z[d];
                    // A passing test always writes depth here; GL's depth mask and depth function
                    // have no counterpart.
                    if (!c.testDepth(px, py, depth)) continue;
                }
                float ca = ch(color, 24, la, lb, ld, a, b, d) * sc[3];
                float cr = ch(color, 16, la, lb, ld, a, b, d) * sc[0];
                float cg = ch(color, 8, la, lb, ld, a, b, d) * sc[1];
                float cb = ch(color, 0, la, lb, ld, a, b, d) * sc[2];
                if (tex != null) {
                    float tu = la * u[a] + lb * u[b] + ld * u[d];
                    float tv = la * v[a] + lb * v[b] + ld * v[d];
                    int tw = tex.method_4307(), th = tex.method_4323();
                    // Coordinates outside 0..1 always clamp to the edge texel, whatever wrap mode
                    // the texture would have in GL.
                    int tx = Math.min(tw - 1, Math.max(0, (int) Math.floor(tu * tw)));
                    int ty = Math.min(th - 1, Math.max(0, (int) Math.floor(tv * th)));
                    int abgr = tex.method_4315(tx, ty);
                    ca *= (abgr >>> 24) / 255f;
                    cr *= (abgr & 255) / 255f;
                    cg *= ((abgr >> 8) & 255) / 255f;
                    cb *= ((abgr >> 16) & 255) / 255f;
                }
                int out = Math.round(clamp(ca) * 255) << 24 | Math.round(clamp(cr) * 255) << 16
                        | Math.round(clamp(cg) * 255) << 8 | Math.round(clamp(cb) * 255);
                if (blend) {
                    c.put(px, py, out, sf, df);
                } else if ((out >>> 24) != 0) {
                    c.set(px, py, out);
                }
            }
        }
    }

    /** Convenience: an axis-aligned rectangle in one ARGB colour with source-over blending. */
    public static void rect(float x1, float y1, float x2, float y2, int argb) {
        int[] col = {argb, argb, argb, argb};
        float[] zero = new float[4];
        quad(new float[]{x1, x1, x2, x2}, new float[]{y1, y2, y2, y1}, null, zero, zero, col, null, true);
    }

    private static boolean inside(float[] x, float[] y, float cx, float cy, float sign) {
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) & 3;
            if (x[i] == x[j] && y[i] == y[j]) continue;
            if (edge(x[i], y[i], x[j], y[j], cx, cy) * sign < 0) return false;
        }
        return true;
    }

    private static float edge(float ax, float ay, float bx, float by, float px, float py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    private static float ch(int[] color, int shift, float la, float lb, float ld, int a, int b, int d) {
        return (la * ((color[a] >>> shift) & 255) + lb * ((color[b] >>> shift) & 255)
                + ld * ((color[d] >>> shift) & 255)) / 255f;
    }

    private static float clamp(float f) {
        return f < 0 ? 0 : Math.min(1, f);
    }
}
