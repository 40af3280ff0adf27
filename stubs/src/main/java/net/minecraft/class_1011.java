// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.NativeImage (intermediary class_1011): an RGBA image in
// memory, read from PNG bytes; colours are ABGR ints (red in the low byte) as in the game.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * The useStb flag is ignored here: pixels always live in a zeroed Java int array. The game's
     * NativeImage allocates native memory instead.
     */
    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage img = ImageIO.read(stream);
        if (img == null) throw new IOException("Bad PNG image");
        class_1011 out = new class_1011(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < out.height; y++) {
            for (int x = 0; x < out.width; x++) {
                int argb = img.getRGB(x, y);
                out.method_4305(x, y, (argb & 0xFF00FF00) | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF);
            }
        }
        return out;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public int method_4315(int x, int y) {
        check(x, y);
        return pixels[y * width + x];
    }

    public void method_4305(int x, int y, int abgr) {
        check(x, y);
        pixels[y * width + x] = abgr;
    }

    private void check(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
    }

    @Override
    public void close() {
        pixels = null;
    }
}
