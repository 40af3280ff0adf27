// Stand-in for Minecraft 1.21.1 net.minecraft.text.CharacterVisitor (intermediary class_5224): receives the code points of an ordered text (style left out).
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, int codePoint);
}
