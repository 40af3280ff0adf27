package com.rendavo.tota.modules.targeting.client.util;

import net.minecraft.class_332;

/**
 * Cross-version rectangle-filling helper.
 *
 * <p>Wraps the draw context's fill call so screens and HUD renderers share one
 * entry point, and adds a 1-pixel outline on top of it.</p>
 */
public final class CrossVersionFill {

    private CrossVersionFill() { }

    /**
     * Fill the rectangle from (x1, y1) to (x2, y2) with an ARGB colour; the right and bottom
     * edges are exclusive.
     */
    public static void fill(class_332 context, int x1, int y1, int x2, int y2, int color) {
        context.method_25294(x1, y1, x2, y2, color);
    }

    /**
     * Draw a 1-pixel outline just inside the box at (x, y) of the given width and height.
     */
    public static void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        // The top and bottom rows span the full width, including the corners.
        fill(context, x, y, x + width, y + 1, color);
        fill(context, x, y + height - 1, x + width, y + height, color);
        // The side edges skip the corner pixels the top and bottom edges already drew.
        fill(context, x, y + 1, x + 1, y + height - 1, color);
        // x + width - 1 is the last column because fill excludes its right edge; with width 1 both
        // sides land on the same column.
        fill(context, x + width - 1, y + 1, x + width, y + height - 1, color);
    }
}
