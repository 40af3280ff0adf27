// Stand-in for Minecraft 1.21.1 net.minecraft.resource.ResourceManager (intermediary class_3300): the client's
// resources (the stand-in's implementation is net.minecraft.standin.ClassPathResources).
package net.minecraft;

public interface class_3300 extends class_5912 {
}
