// Stand-in host machinery (the game's data pack loading, in short): reads damage types and their tags from data/<namespace>/... on the class path.
package net.minecraft.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.class_2370;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

public final class DataPackLoader {
    private DataPackLoader() {}

    /** The dynamic registries (damage types with their tags) from every data folder the class loader sees. */
    public static class_5455 load(ClassLoader loader) {
        Map<String, List<URL>> files = scan(loader);
        class_2370<class_8110> damageTypes = new class_2370<>(class_7924.field_42534);
        for (Map.Entry<String, List<URL>> e : files.entrySet()) {
            class_2960 id = idOf(e.getKey(), "damage_type/");
            if (id == null) continue;
            JsonObject json = read(e.getValue().get(e.getValue().size() - 1)).getAsJsonObject();
            // A file without exhaustion gets 0 here, and scaling, effects and death_message_type
            // are never read; the game's damage type codec requires both exhaustion and scaling.
            float exhaustion = json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F;
            damageTypes.method_10272(class_5321.method_29179(class_7924.field_42534, id), new class_8110(json.get("message_id").getAsString(), exhaustion));
        }
        Map<class_2960, List<String>> tagValues = new LinkedHashMap<>();
        for (Map.Entry<String, List<URL>> e : files.entrySet()) {
            class_2960 id = idOf(e.getKey(), "tags/damage_type/");
            if (id == null) continue;
            List<String> values = new ArrayList<>();
            for (URL url : e.getValue()) {
                JsonObject json = read(url).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                JsonArray array = json.getAsJsonArray("values");
                for (JsonElement v : array) values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            }
            tagValues.put(id, values);
        }
        Map<class_6862<class_8110>, List<class_6880<class_8110>>> tags = new LinkedHashMap<>();
        for (class_2960 tagId : tagValues.keySet()) {
            List<class_6880<class_8110>> entries = new ArrayList<>();
            for (class_2960 entryId : resolve(tagId, tagValues, new LinkedHashSet<>())) {
                // Entries that name no registered damage type are dropped silently, whether they
                // are marked required or not; the game fails to load a tag that has a missing
                // required entry.
                damageTypes.method_40264(class_5321.method_29179(class_7924.field_42534, entryId)).ifPresent(entries::add);
            }
            tags.put(class_6862.method_40092(class_7924.field_42534, tagId), entries);
        }
        damageTypes.method_40257(tags);
        // The registry manager holds only the damage type registry, unlike the game's, which
        // carries every dynamic registry.
        return new class_5455(Map.of(class_7924.field_42534, damageTypes));
    }

    /** The entry ids of a tag, with "#tag" references expanded. */
    private static Set<class_2960> resolve(class_2960 tagId, Map<class_2960, List<String>> tagValues, Set<class_2960> visiting) {
        Set<class_2960> out = new LinkedHashSet<>();
        if (!visiting.add(tagId)) return out;
        for (String v : tagValues.getOrDefault(tagId, List.of())) {
            if (v.startsWith("#")) out.addAll(resolve(class_2960.method_60654(v.substring(1)), tagValues, visiting));
            else out.add(class_2960.method_60654(v));
        }
        return out;
    }

    /** "data/ns/<folder>name.json" gives ns:name; anything else null. */
    private static class_2960 idOf(String path, String folder) {
        String[] parts = path.split("/", 3);
        if (parts.length < 3 || !parts[2].startsWith(folder) || !parts[2].endsWith(".json")) return null;
        String name = parts[2].substring(folder.length(), parts[2].length() - ".json".length());
        return class_2960.method_60655(parts[1], name);
    }

    private static JsonElement read(URL url) {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to read " + url, e);
        }
    }

    private static Map<String, List<URL>> scan(ClassLoader loader) { return scan(loader, "data"); }

    /** Every file under the folder (e.g. data, assets) in the class path's folders and jars, by relative path, in class path order. */
    public static Map<String, List<URL>> scan(ClassLoader loader, String folder) {
        Map<String, List<URL>> files = new TreeMap<>();
        try {
            for (URL root : Collections.list(loader.getResources(folder))) {
                if ("file".equals(root.getProtocol())) {
                    Path dir = Paths.get(root.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                            String rel = folder + "/" + dir.relativize(p).toString().replace('\\', '/');
                            files.computeIfAbsent(rel, k -> new ArrayList<>()).add(p.toUri().toURL());
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) root.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = new JarFile(Paths.get(conn.getJarFileURL().toURI()).toFile())) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            if (!entry.isDirectory() && entry.getName().startsWith(folder + "/")) {
                                files.computeIfAbsent(entry.getName(), k -> new ArrayList<>())
                                        .add(new URL("jar:" + conn.getJarFileURL() + "!/" + entry.getName()));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }
}
