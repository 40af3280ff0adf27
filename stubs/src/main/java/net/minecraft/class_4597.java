// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexConsumerProvider (intermediary class_4597): gives the
// vertex consumer that draws with a render layer.
package net.minecraft;

@FunctionalInterface
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);
}
