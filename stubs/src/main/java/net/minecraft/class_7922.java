// Stand-in for Minecraft 1.21.1 net.minecraft.registry.DefaultedRegistry (intermediary class_7922): a registry with a default id for missing lookups.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
