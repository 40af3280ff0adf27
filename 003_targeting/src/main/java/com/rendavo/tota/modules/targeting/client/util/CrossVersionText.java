package com.rendavo.tota.modules.targeting.client.util;

import java.lang.reflect.Method;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Cross-version text-drawing helper.
 *
 * <p>Resolves the text-drawing overload of the draw context at runtime via
 * reflection, picking the most specific one the current version exposes. Both
 * text and ordered-text overloads, int or float coordinates, and an optional
 * boolean shadow parameter are supported.</p>
 */
public class CrossVersionText {

    private static final Method DRAW_METHOD;
    private static final boolean HAS_SHADOW_PARAM;
    private static final boolean USES_ORDERED_TEXT;
    private static final boolean USES_FLOAT_COORDS;

    static {
        Method best = null;
        // Only overloads scoring above bestPriority replace the current best, so among
        // equal-priority overloads the first one getMethods returns wins, and that order is not
        // specified.
        int bestPriority = -1;
        boolean bestShadow = false;
        boolean bestOrdered = false;
        boolean bestFloat = false;

        for (Method m : class_332.class.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            // Need: (textRenderer, text|orderedText, int|float, int|float, int [, boolean])
            if (p.length < 4 || p.length > 7) continue;
            if (p[0] != class_327.class) continue;
            // isAssignableFrom accepts a parameter declared as the text type or any supertype of
            // it, so a text argument can be passed in directly.
            boolean textAt1 = p[1].isAssignableFrom(class_2561.class);
            // Ordered text is only considered when the text type does not fit, which is why text
            // overloads always score above ordered-text ones.
            boolean orderedAt1 = !textAt1 && p[1].isAssignableFrom(class_5481.class);
            if (!textAt1 && !orderedAt1) continue;

            boolean xIsInt = p[2] == int.class && p[3] == int.class;
            boolean xIsFloat = p[2] == float.class && p[3] == float.class;
            if (!xIsInt && !xIsFloat) continue;

            // Next param must be int (color)
            if (p.length < 5 || p[4] != int.class) continue;
            // Any parameters after index 5 are ignored when picking an overload, but drawText
            // passes at most six arguments, so a seven-parameter pick would make invoke fail.
            boolean hasShadow = p.length >= 6 && p[5] == boolean.class;

            // priority: prefer text-with-shadow, then text, then
            // ordered-text-with-shadow, then ordered text
            int priority;
            if (textAt1 && hasShadow) priority = 4;
            else if (textAt1) priority = 3;
            else if (hasShadow) priority = 2;
            else priority = 1;

            if (priority > bestPriority) {
                best = m;
                bestPriority = priority;
                bestShadow = hasShadow;
                bestOrdered = orderedAt1;
                bestFloat = xIsFloat;
            }
        }
        // Stays null when no overload matches, and drawText then does nothing.
        DRAW_METHOD = best;
        HAS_SHADOW_PARAM = bestShadow;
        USES_ORDERED_TEXT = bestOrdered;
        USES_FLOAT_COORDS = bestFloat;
    }

    /**
     * Draw text at (x, y). Picks the best overload available via reflection.
     */
    public static void drawText(class_332 context, class_327 textRenderer, class_2561 text, int x, int y, int color) {
        if (DRAW_METHOD == null) return;
        try {
            // Converts the text only when the chosen overload takes the ordered form.
            Object t = USES_ORDERED_TEXT ? text.method_30937() : text;
            if (USES_FLOAT_COORDS) {
                if (HAS_SHADOW_PARAM) {
                    DRAW_METHOD.invoke(context, textRenderer, t, (float) x, (float) y, color, true);
                } else {
                    DRAW_METHOD.invoke(context, textRenderer, t, (float) x, (float) y, color);
                }
            } else {
                if (HAS_SHADOW_PARAM) {
                    DRAW_METHOD.invoke(context, textRenderer, t, x, y, color, true);
                } else {
                    DRAW_METHOD.invoke(context, textRenderer, t, x, y, color);
                }
            }
        } catch (Exception ignored) { }
    }

    /**
     * Convenience helper: draw text centered horizontally around {@code centerX}.
     */
    public static void drawCenteredText(class_332 context, class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        // Width is measured on the original text; with integer division an odd width shifts the
        // text half a pixel left.
        int width = textRenderer.method_27525(text);
        drawText(context, textRenderer, text, centerX - width / 2, y, color);
    }
}
