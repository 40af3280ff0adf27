// Stand-in for Minecraft 1.21.1 net.minecraft.text.MutableText (intermediary class_5250): a literal text or a translatable text (shown by its key).
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String content;
    private final boolean translatable;

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    @Override
    public String getString() { return translatable ? class_2477.method_10517().method_48307(content) : content; }

    @Override
    public boolean equals(Object o) {
        // Equality here checks only content and kind; Minecraft's MutableText also compares style
        // and siblings.
        return o instanceof class_5250 t && t.translatable == translatable && t.content.equals(content);
    }

    @Override
    public int hashCode() { return content.hashCode() * 31 + (translatable ? 1 : 0); }

    @Override
    public String toString() {
        return (translatable ? "translation{key='" : "literal{") + content + (translatable ? "'}" : "}");
    }
}
