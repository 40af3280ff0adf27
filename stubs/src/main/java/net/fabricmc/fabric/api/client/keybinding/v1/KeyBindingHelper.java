// Stand-in for Fabric API net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper: registers mod key bindings
// with the client's options (kept in a list; a binding can be registered once).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> MOD_KEY_BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Equal-id bindings pass here; Fabric API throws.
        if (MOD_KEY_BINDINGS.contains(keyBinding)) throw new IllegalArgumentException("Attempted to register a key binding twice: " + keyBinding);
        MOD_KEY_BINDINGS.add(keyBinding);
        return keyBinding;
    }
}
