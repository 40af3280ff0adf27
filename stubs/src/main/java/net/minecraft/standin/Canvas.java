// Stand-in host machinery (no single Minecraft class): the in-memory ARGB image that the stand-in game draws a frame on,
// the plain replacement for the GL framebuffer; it can be saved as PNG.
package net.minecraft.standin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.imageio.ImageIO;

public final class Canvas {
    public final int width;
    public final int height;
    private final int[] argb;
    private final float[] depth;

    public Canvas(int width, int height) {
        this.width = width;
        this.height = height;
        this.argb = new int[width * height];
        this.depth = new float[width * height];
        Arrays.fill(depth, Float.POSITIVE_INFINITY);
    }

    public int get(int x, int y) {
        return argb[y * width + x];
    }

    public void set(int x, int y, int color) {
        argb[y * width + x] = color;
    }

    public void clear(int color) {
        Arrays.fill(argb, color);
        Arrays.fill(depth, Float.POSITIVE_INFINITY);
    }

    /** Depth test against the value at (x, y); writes and answers true when z is nearer. */
    boolean testDepth(int x, int y, float z) {
        int i = y * width + x;
        if (z > depth[i]) return false;
        depth[i] = z;
        return true;
    }

    /** Source-over blending of an ARGB colour onto the pixel. */

    /** Writes a colour with the given GL blend factors (770 SRC_ALPHA, 771 ONE_MINUS_SRC_ALPHA, 1 ONE, 0 ZERO). */
    void put(int x, int y, int src, int srcFactor, int dstFactor) {
        int i = y * width + x;
        int dst = argb[i];
        float a = (src >>> 24) / 255f;
        float fs = factor(srcFactor, a), fd = factor(dstFactor, a);
        int r = mix((src >> 16) & 255, (dst >> 16) & 255, fs, fd);
        int g = mix((src >> 8) & 255, (dst >> 8) & 255, fs, fd);
        int b = mix(src & 255, dst & 255, fs, fd);
        int outA = Math.min(255, Math.round((src >>> 24) * fs + (dst >>> 24) * fd));
        argb[i] = outA << 24 | r << 16 | g << 8 | b;
    }

    private static float factor(int glFactor, float srcAlpha) {
        return switch (glFactor) {
            case 770 -> srcAlpha;
            case 771 -> 1f - srcAlpha;
            case 1 -> 1f;
            // Blend factors other than these four count as zero in this stub, whereas GL applies
            // each of its factors.
            default -> 0f;
        };
    }

    private static int mix(int s, int d, float fs, float fd) {
        return Math.min(255, Math.max(0, Math.round(s * fs + d * fd)));
    }

    /** Saves the image as an opaque PNG and answers the path. */
    public Path savePng(Path file) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, width, height, argb, 0, width);
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(img, "png", file.toFile());
        return file;
    }
}
