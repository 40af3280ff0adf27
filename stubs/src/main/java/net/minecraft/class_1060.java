// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.TextureManager (intermediary class_1060): loads textures
// by id from the resource manager's PNGs and keeps them; a missing PNG gives the magenta/black missing texture.
package net.minecraft;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_1060 {
    private final class_3300 resourceContainer;
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public class_1060(class_3300 resourceManager) {
        this.resourceContainer = resourceManager;
    }

    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, this::load);
    }

    private class_1044 load(class_2960 id) {
        Optional<class_3298> res = resourceContainer.method_14486(id);
        if (res.isPresent()) {
            try (InputStream in = res.get().method_14482()) {
                return new class_1043(class_1011.method_4309(in));
            } catch (Exception ignored) {
                // falls through to the missing texture, as the game does for an unreadable file
            }
        }
        class_1011 missing = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) missing.method_4305(x, y, ((x < 8) == (y < 8)) ? 0xFFF800F8 : 0xFF000000);
        }
        return new class_1043(missing);
    }
}
