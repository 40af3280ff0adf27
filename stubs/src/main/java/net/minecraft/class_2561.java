// Stand-in for Minecraft 1.21.1 net.minecraft.text.Text (intermediary class_2561): a chat/text component.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) {
        return new class_5250(string, false);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }

    default class_5481 method_30937() {
        String s = getString();
        return visitor -> {
            // idx counts code points, where the game passes the char index.
            for (int i = 0, idx = 0; i < s.length(); idx++) {
                int cp = s.codePointAt(i);
                if (!visitor.accept(idx, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
