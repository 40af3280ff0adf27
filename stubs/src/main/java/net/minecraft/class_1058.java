// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.Sprite (intermediary class_1058): an image to draw with.
// The stand-in keeps no atlases: each sprite's atlas is its own texture, which it fills (UVs 0..1).
package net.minecraft;

public class class_1058 {
    private final class_2960 atlasId;

    public class_1058(class_2960 atlasId) {
        this.atlasId = atlasId;
    }

    public class_2960 method_45852() {
        return atlasId;
    }

    public float method_4594() {
        return 0.0F;
    }

    public float method_4577() {
        return 1.0F;
    }

    public float method_4593() {
        return 0.0F;
    }

    public float method_4575() {
        return 1.0F;
    }

    @Override
    public String toString() {
        return "Sprite{" + atlasId + "}";
    }
}
