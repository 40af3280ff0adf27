// Stand-in host machinery (no single Minecraft class): the emulated GPU state that RenderSystem sets and the
// rasterizer reads (render target, blending, shader colour, scissor box, depth test, bound texture of draws).
package net.minecraft.standin;

public final class GlState {
    /** The image draws go to (the frame's canvas). */
    public static Canvas target = new Canvas(427, 240);
    public static boolean blend;
    public static int srcFactor = 770;
    public static int dstFactor = 771;
    public static boolean depthTest;
    public static final float[] shaderColor = {1f, 1f, 1f, 1f};
    /** Scissor box x1, y1, x2, y2 (exclusive) in target pixels, or null when off. */
    public static int[] scissor;
    /** Texture bound to sampler 0 (RenderSystem.setShaderTexture). */
    public static net.minecraft.class_2960 texture;

    private GlState() {
    }

    public static void reset(Canvas canvas) {
        target = canvas;
        blend = false;
        srcFactor = 770;
        dstFactor = 771;
        depthTest = false;
        shaderColor[0] = shaderColor[1] = shaderColor[2] = shaderColor[3] = 1f;
        scissor = null;
        texture = null;
    }
}
