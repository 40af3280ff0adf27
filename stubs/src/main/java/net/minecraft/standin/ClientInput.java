// Stand-in host machinery (no single Minecraft class): the window's input events (GLFW in the game), fed by the start
// and the tests. A key press goes to the open screen, or else counts on the key bindings of that key; held keys set
// the bindings' pressed state; cursor moves reach the mouse; clicks at GUI coordinates reach the screen.
package net.minecraft.standin;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public final class ClientInput {
    private ClientInput() {
    }

    /** A press and release of the key with this GLFW code. */
    public static void pressKey(int glfwKey) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 != null) {
            // The screen gets only keyPressed, with scancode and modifiers 0; the game also sends
            // keyReleased when the key comes up.
            client.field_1755.method_25404(glfwKey, 0, 0);
        } else {
            class_304.method_1420(class_3675.class_307.field_1668.method_1447(glfwKey));
        }
    }

    /** The key goes down (counting a press, as pressKey does) or up. */
    public static void holdKey(int glfwKey, boolean down) {
        class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(glfwKey);
        class_304.method_1416(key, down);
        if (down) pressKey(glfwKey);
    }

    /** Moves the cursor by (dx, dy) window pixels. */
    public static void moveMouse(double dx, double dy) {
        class_310 client = class_310.method_1551();
        client.field_1729.method_1600(client.method_22683().method_4490(), client.field_1729.method_1603() + dx,
                client.field_1729.method_1604() + dy);
    }

    /** Moves the cursor to the GUI point and clicks the button there; answers whether the screen took the click. */
    public static boolean click(double guiX, double guiY, int button) {
        class_310 client = class_310.method_1551();
        double scale = client.method_22683().method_4495();
        client.field_1729.method_1600(client.method_22683().method_4490(), guiX * scale, guiY * scale);
        return client.field_1755 != null && client.field_1755.method_25402(guiX, guiY, button);
    }
}
