// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderLayer (intermediary class_1921): how a batch of
// vertices is drawn: its texture (bound by startDrawing) and whether it blends (translucent) or cuts out.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.HashMap;
import java.util.Map;

public class class_1921 {
    private static final Map<String, class_1921> LAYERS = new HashMap<>();
    private final String name;
    private final class_2960 texture;
    private final boolean translucent;

    private class_1921(String name, class_2960 texture, boolean translucent) {
        this.name = name;
        this.texture = texture;
        this.translucent = translucent;
    }

    private static class_1921 of(String name, class_2960 texture, boolean translucent) {
        return LAYERS.computeIfAbsent(name + "[" + texture + "]", k -> new class_1921(name, texture, translucent));
    }

    public static class_1921 method_23578(class_2960 texture) {
        return of("entity_cutout_no_cull", texture, false);
    }

    public static class_1921 method_24469(class_2960 texture) {
        return of("entity_shadow", texture, true);
    }

    /**
     * Only binds the texture and turns blending on or off; Minecraft's layer also sets up shader,
     * culling, depth and other render state.
     */
    public void method_23516() {
        RenderSystem.setShaderTexture(0, texture);
        if (translucent) RenderSystem.enableBlend();
        else RenderSystem.disableBlend();
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
