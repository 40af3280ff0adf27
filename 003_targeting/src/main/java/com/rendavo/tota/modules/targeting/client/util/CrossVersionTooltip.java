package com.rendavo.tota.modules.targeting.client.util;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Cross-version tooltip rendering helper.
 *
 * <p>Tries the direct tooltip call first; if that method does not exist on the
 * running version, it resolves a fallback overload via reflection and caches
 * the resolved method.</p>
 */
public class CrossVersionTooltip {

    /**
     * Modes: 0 means not yet probed, 1 direct call, 2 reflected fallback, 3 no tooltip available.
     * It is volatile so the state published by the first probe is seen by other threads.
     */
    private static volatile int mode;
    private static Method reflectedMethod;
    private static int variant;

    /**
     * Render a tooltip for a single text at (x, y).
     * On the first call the direct overload is tried, falling back to
     * reflection if it is missing; subsequent calls dispatch via cached state.
     */
    public static void drawTooltip(class_332 context, class_327 textRenderer, class_2561 text, int x, int y) {
        switch (mode) {
            case 1:
                context.method_51438(textRenderer, text, x, y);
                break;
            case 2:
                invokeReflected(context, textRenderer, text, x, y);
                break;
            case 3:
                // No tooltip method available on this version.
                break;
            default:
                try {
                    // The direct call is linked lazily, so a missing method only shows up here as
                    // NoSuchMethodError on the first call; catching it is what triggers the
                    // fallback.
                    context.method_51438(textRenderer, text, x, y);
                    mode = 1;
                } catch (NoSuchMethodError ignored) {
                    initFallback();
                    if (reflectedMethod != null) {
                        mode = 2;
                        invokeReflected(context, textRenderer, text, x, y);
                    } else {
                        mode = 3;
                    }
                }
                break;
        }
    }

    private static void invokeReflected(class_332 context, class_327 textRenderer, class_2561 text, int x, int y) {
        if (reflectedMethod == null) return;
        try {
            // Variant 1 takes a list of text, variant 3 a list of ordered text.
            switch (variant) {
                case 1:
                    reflectedMethod.invoke(context, textRenderer, Collections.singletonList(text), x, y);
                    break;
                case 2:
                    reflectedMethod.invoke(context, textRenderer, text, x, y);
                    break;
                case 3:
                    // Wraps the text's ordered form in a list.
                    reflectedMethod.invoke(context, textRenderer, Collections.singletonList(text.method_30937()), x, y);
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    private static synchronized void initFallback() {
        // Synchronized with this early return so concurrent first calls resolve only once.
        if (reflectedMethod != null) return;
        Method bestMethod = null;
        int bestVariant = 0;
        int bestPriority = -1;

        for (Method m : class_332.class.getMethods()) {
            if (m.getReturnType() != void.class) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length < 4 || params.length > 5) continue;
            if (params[0] != class_327.class) continue;
            int lastXIndex = params.length - 2;
            int lastYIndex = params.length - 1;
            // Requires the last two parameters to be int x and y; only four-parameter signatures
            // are accepted below.
            if (params[lastXIndex] != int.class || params[lastYIndex] != int.class) continue;

            Class<?> p1 = params[1];
            int priority;
            int thisVariant;
            // Compares with ==, not assignability, so only exact text or List parameter types
            // match.
            if (p1 == class_2561.class && params.length == 4) {
                priority = 3;
                thisVariant = 2;
            } else if (p1 == List.class && params.length == 4) {
                // Both list overloads erase to List, so the element type tells plain text from
                // ordered text.
                boolean plainText = m.getGenericParameterTypes()[1] instanceof ParameterizedType listType
                        && listType.getActualTypeArguments()[0] == class_2561.class;
                priority = plainText ? 2 : 1;
                thisVariant = plainText ? 1 : 3;
            } else {
                continue;
            }
            if (priority > bestPriority) {
                bestPriority = priority;
                bestMethod = m;
                bestVariant = thisVariant;
            }
        }

        // setAccessible is only attempted for the List variant, and its failure is ignored.
        if (bestMethod != null && bestVariant == 1) {
            try { bestMethod.setAccessible(true); } catch (Exception ignored) { }
        }
        reflectedMethod = bestMethod;
        variant = bestVariant;
    }
}
