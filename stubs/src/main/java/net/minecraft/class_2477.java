// Stand-in for Minecraft 1.21.1 net.minecraft.util.Language (intermediary class_2477): the translations in use (en_us from every assets/<namespace>/lang on the class path).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.standin.DataPackLoader;

public final class class_2477 {
    private static volatile class_2477 field_11486;
    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = translations;
    }

    public static class_2477 method_10517() {
        if (field_11486 == null) field_11486 = method_29429();
        return field_11486;
    }

    /** Reads every assets/<namespace>/lang/en_us.json the class loader sees. */
    public static class_2477 method_29429() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, String> map = new HashMap<>();
        // Minecraft's Language.create reads only the minecraft namespace's en_us.json. This merges
        // the file of every namespace, and a later file overwrites a duplicate key.
        for (Map.Entry<String, List<URL>> e : DataPackLoader.scan(loader != null ? loader : class_2477.class.getClassLoader(), "assets").entrySet()) {
            if (!e.getKey().matches("assets/[^/]+/lang/en_us\\.json")) continue;
            for (URL url : e.getValue()) {
                try (InputStream in = url.openStream()) {
                    for (Map.Entry<String, JsonElement> t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                        // Values are stored as written, while the game rewrites %d and %f style
                        // tokens to %s when loading.
                        map.put(t.getKey(), t.getValue().getAsString());
                    }
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            }
        }
        return new class_2477(map);
    }

    public String method_4679(String key, String fallback) { return translations.getOrDefault(key, fallback); }

    public String method_48307(String key) { return method_4679(key, key); }
}
