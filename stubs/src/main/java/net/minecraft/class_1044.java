// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.AbstractTexture (intermediary class_1044): a texture with
// its own texture id, as bound to samplers.
package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1044 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int glId = NEXT_ID.getAndIncrement();

    public int method_4624() {
        return glId;
    }
}
