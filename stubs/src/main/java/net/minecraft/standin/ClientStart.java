// Stand-in host machinery (no single Minecraft class): what the client does when it starts and on each client tick
// before the END_CLIENT_TICK listeners. Start: the core shaders that mods register through
// CoreShaderRegistrationCallback are created from their json. Tick: the player's keyboard input ticks, the
// perspective key toggles the perspective, the HUD ticks (the session ticks the particles).
package net.minecraft.standin;

import java.io.IOException;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_310;
import net.minecraft.class_5944;
import net.minecraft.class_702;
import net.minecraft.class_743;
import net.minecraft.class_746;

public final class ClientStart {
    private static final Runnable TICK = ClientStart::tick;

    private ClientStart() {
    }

    public static void init(class_310 client) {
        if (client.field_1713 == null) client.field_1713 = new class_702(client.field_1687, client.method_1531());
        client.field_1729.method_1612();
        try {
            CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, format, loadCallback) ->
                    loadCallback.accept(new class_5944(client.method_1478(), id.toString(), format)));
        } catch (IOException e) {
            System.err.println("[Client] Failed to load core shaders: " + e.getMessage());
        }
        if (!Session.CLIENT_TICK_HOOKS.contains(TICK)) Session.CLIENT_TICK_HOOKS.add(TICK);
    }

    /** The client's player reads the keyboard (the game sets this input when the player joins). */
    static void attachInput(class_310 client) {
        class_746 player = client.field_1724;
        if (player != null && !(player.field_3913 instanceof class_743)) player.field_3913 = new class_743(client.field_1690);
    }

    private static void tick() {
        class_310 client = class_310.method_1551();
        attachInput(client);
        // The slow-down factor is fixed at 0.3 here, whereas the game reads it from the player's
        // sneaking speed.
        if (client.field_1724 != null) client.field_1724.field_3913.method_3129(client.field_1724.field_3913.field_3903, 0.3F);
        while (client.field_1690.field_1824.method_1436()) {
            client.field_1690.method_31043(client.field_1690.method_31044().method_31036());
        }
        client.field_1705.method_1821();
    }
}
