// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.NativeImageBackedTexture (intermediary class_1043): a
// texture whose pixels are a NativeImage (the stand-in keeps every loaded texture this way).
package net.minecraft;

public class class_1043 extends class_1044 {
    private final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    public class_1011 method_4525() {
        return image;
    }
}
