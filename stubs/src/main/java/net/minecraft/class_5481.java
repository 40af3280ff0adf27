// Stand-in for Minecraft 1.21.1 net.minecraft.text.OrderedText (intermediary class_5481): a text flattened to a sequence of code points.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** Feeds every code point to the visitor in order; stops and returns false when the visitor does. */
    boolean accept(class_5224 visitor);
}
