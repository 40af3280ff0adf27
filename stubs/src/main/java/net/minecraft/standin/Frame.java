// Stand-in host machinery (no single Minecraft class): one frame of the client, as the game's render loop draws it:
// the mouse turns the player, then the game renderer draws world, HUD and screen onto a new canvas of the scaled
// window size, which is kept as the last frame and can be saved as PNG.
package net.minecraft.standin;

import java.io.IOException;
import java.nio.file.Path;
import net.minecraft.class_310;
import net.minecraft.class_9779;

public final class Frame {
    private static Canvas last;

    private Frame() {
    }

    public static Canvas render(float tickDelta) {
        class_310 client = class_310.method_1551();
        ClientStart.attachInput(client);
        client.field_1729.method_1606(tickDelta / 20.0);
        Canvas canvas = new Canvas(client.method_22683().method_4486(), client.method_22683().method_4502());
        GlState.reset(canvas);
        canvas.clear(0xFF000000);
        client.field_1773.method_3192(new class_9779.class_9780(tickDelta), true);
        GlState.scissor = null;
        last = canvas;
        return canvas;
    }

    /** Saves the last frame as PNG. */
    public static Path save(Path file) throws IOException {
        return last.savePng(file);
    }
}
