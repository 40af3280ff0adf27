// Stand-in host machinery (no single Minecraft class): the plain 5x7 pixel font behind the stand-in TextRenderer.
// Every glyph advances 6 pixels; characters outside ASCII show as a hollow box. Formatting codes (the section sign
// and one character) change the colour and take no room.
package net.minecraft.standin;

public final class Font {
    public static final int ADVANCE = 6;
    /** Rows of the glyphs for ASCII 32..126: 7 rows each, every row a base-32 digit of 5 bits (high bit = left). */
    private static final String GLYPHS = "00000004444404aa00000avaaava4fke5u4pq248bjcic8lid44000002488842842224804lel40044v4400000648000v00000000cc122488gehjlphe4c4444eeh168gveh161he26aiv22vgu11he68guhhev124888ehhehheehhf12c0cc0cc00cc0c48248g84200v0v008421248eh12404ehnlngfehhvhhhuhhuhhuehgggheuhhhhhuvgguggvvggugggehgnhhfhhhvhhhe44444e72222ichikokihggggggvhrllhhhhpljhhhehhhhheuhhugggehhhliduhhukihfgge11uv444444hhhhhhehhhhha4hhhlllahha4ahhhha4444v1248gve88888eg884221e22222e4ah0000000000v840000000e1fhfggmphhu00egghe11djhhf00ehvge698s8880fhhf1eggmphhh40c444e20622icggikokic44444e00qllhh00mphhh00ehhhe00uhugg00djf1100mpggg00ege1u88s889600hhhjd00hhha400hhlla00ha4ah00hhf1e00v248v34484434444444o44244o008l200";
    private static final int[] FORMAT_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00,
            0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    public interface PixelSink {
        void pixel(int x, int y, int argb);
    }

    private Font() {
    }

    public static int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\u00a7') {
                if (i < text.length()) i++;
                continue;
            }
            w += ADVANCE;
        }
        return w;
    }

    /** Feeds every lit pixel of the text drawn at (x, y) in the colour to the sink; answers the x after the text. */
    public static int draw(String text, int x, int y, int argb, boolean shadow, PixelSink sink) {
        if (shadow) paint(text, x + 1, y + 1, argb, true, sink);
        return paint(text, x, y, argb, false, sink);
    }

    private static int paint(String text, int x, int y, int argb, boolean shadow, PixelSink sink) {
        int alpha = argb & 0xFF000000;
        int color = argb;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\u00a7') {
                if (i < text.length()) {
                    int code = Character.digit(text.charAt(i++), 16);
                    if (code >= 0) color = alpha | FORMAT_COLORS[code];
                    else if (text.charAt(i - 1) == 'r' || text.charAt(i - 1) == 'R') color = argb;
                }
                continue;
            }
            int drawn = shadow ? (color & 0xFF000000) | (color & 0xFCFCFC) >> 2 : color;
            for (int row = 0; row < 7; row++) {
                int bits = glyphRow(cp, row);
                for (int col = 0; col < 5; col++) {
                    if ((bits & (16 >> col)) != 0) sink.pixel(x + col, y + row, drawn);
                }
            }
            x += ADVANCE;
        }
        return x;
    }

    private static int glyphRow(int cp, int row) {
        if (cp >= 32 && cp <= 126) return Character.digit(GLYPHS.charAt((cp - 32) * 7 + row), 32);
        return row == 0 || row == 6 ? 0b11111 : 0b10001;
    }
}
