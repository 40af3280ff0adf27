// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.GameOptions (intermediary class_315): the client options
// the mods read (perspective, hidden HUD, field of view, mouse sensitivity, damage tilt) and the vanilla movement and
// perspective key bindings (W, S, A, D, space, left shift, F5).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Options start at fixed defaults and are never read from or written to a file, unlike Minecraft,
 * whose GameOptions loads options.txt when it is built.
 */
public class class_315 {
    public boolean field_1842;
    public final class_304 field_1894 = new class_304("key.forward", class_3675.class_307.field_1668, GLFW.GLFW_KEY_W, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", class_3675.class_307.field_1668, GLFW.GLFW_KEY_A, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", class_3675.class_307.field_1668, GLFW.GLFW_KEY_S, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", class_3675.class_307.field_1668, GLFW.GLFW_KEY_D, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", class_3675.class_307.field_1668, GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final class_304 field_1824 = new class_304("key.togglePerspective", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F5, "key.categories.misc");
    private final class_7172<Integer> fov = new class_7172<>("options.fov", 70);
    private final class_7172<Double> mouseSensitivity = new class_7172<>("options.sensitivity", 0.5);
    private final class_7172<Double> damageTiltStrength = new class_7172<>("options.damageTiltStrength", 1.0);
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    public class_7172<Integer> method_41808() {
        return fov;
    }

    public class_7172<Double> method_42495() {
        return mouseSensitivity;
    }

    public class_7172<Double> method_48974() {
        return damageTiltStrength;
    }
}
