// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.InputUtil (intermediary class_3675): input keys (Key
// class_306) by type (Type class_307) and code, one shared Key object per type and code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.lwjgl.glfw.GLFW;

public class class_3675 {
    private class_3675() {
    }

    public static final class class_306 {
        private final String translationKey;
        private final class_307 type;
        private final int code;

        class_306(String translationKey, class_307 type, int code) {
            this.translationKey = translationKey;
            this.type = type;
            this.code = code;
        }

        /** The key's name as shown to the player, e.g. "F6", "Tab", "[", "V". */
        public class_2561 method_27445() {
            if (type == class_307.field_1668) {
                if (code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25) return class_2561.method_43470("F" + (code - GLFW.GLFW_KEY_F1 + 1));
                // Printable keys show the character of their code, where Minecraft asks GLFW for
                // the key's name under the user's layout.
                if (code > 32 && code < 97) return class_2561.method_43470(String.valueOf((char) code));
            }
            // Other keys show the last dot-separated part of the translation key, capitalised, so
            // left shift shows as Shift, where Minecraft translates the whole key, giving Left
            // Shift in English.
            String name = translationKey.substring(translationKey.lastIndexOf('.') + 1);
            return class_2561.method_43470(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }

        @Override
        public String toString() {
            return translationKey;
        }
    }

    public enum class_307 {
        field_1668("key.keyboard");

        private final String field_1673;
        private final Map<Integer, class_306> field_1674 = new HashMap<>();

        class_307(String name) {
            this.field_1673 = name;
        }

        public class_306 method_1447(int code) {
            return field_1674.computeIfAbsent(code, c -> new class_306(field_1673 + "." + keyName(c), this, c));
        }

        private static String keyName(int code) {
            return switch (code) {
                case GLFW.GLFW_KEY_TAB -> "tab";
                case GLFW.GLFW_KEY_SPACE -> "space";
                case GLFW.GLFW_KEY_LEFT_SHIFT -> "left.shift";
                case GLFW.GLFW_KEY_LEFT_BRACKET -> "left.bracket";
                case GLFW.GLFW_KEY_GRAVE_ACCENT -> "grave.accent";
                case GLFW.GLFW_KEY_ESCAPE -> "escape";
                default -> code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25 ? "f" + (code - GLFW.GLFW_KEY_F1 + 1)
                        : code > 32 && code < 97 ? String.valueOf((char) Character.toLowerCase(code)) : "unknown";
            };
        }
    }
}
