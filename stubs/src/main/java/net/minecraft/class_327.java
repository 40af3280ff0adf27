// Stand-in for Minecraft 1.21.1 net.minecraft.client.font.TextRenderer (intermediary class_327): measures text in the
// stand-in's plain pixel font (net.minecraft.standin.Font), the same font DrawContext draws with.
package net.minecraft;

import net.minecraft.standin.Font;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : Font.width(text);
    }

    public int method_27525(class_5348 text) {
        return Font.width(text.getString());
    }
}
