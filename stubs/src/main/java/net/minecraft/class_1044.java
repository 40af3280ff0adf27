// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.AbstractTexture (intermediary class_1044): a texture, as
// the texture manager hands it out and samplers take it.
package net.minecraft;

public abstract class class_1044 {
}
