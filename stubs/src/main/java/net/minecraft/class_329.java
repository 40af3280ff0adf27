// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.hud.InGameHud (intermediary class_329): the in-game HUD.
// render draws the first-person crosshair (unless the HUD is hidden), then the HUD render callbacks of the mods;
// tick counts the HUD's ticks.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_310 field_2035;
    private int field_2042;

    public class_329(class_310 client) {
        this.field_2035 = client;
    }

    /**
     * Only the crosshair is drawn, unlike Minecraft, which also draws the hotbar, health and chat.
     */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (!field_2035.field_1690.field_1842 && field_2035.field_1690.method_31044().method_31034()) {
            int cx = context.method_51421() / 2, cy = context.method_51443() / 2;
            context.method_25294(cx - 4, cy, cx + 5, cy + 1, 0xE0FFFFFF);
            context.method_25294(cx, cy - 4, cx + 1, cy, 0xE0FFFFFF);
            context.method_25294(cx, cy + 1, cx + 1, cy + 5, 0xE0FFFFFF);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    public void method_1821() {
        field_2042++;
    }

    public int method_1738() {
        return field_2042;
    }
}
