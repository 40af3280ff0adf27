// Stand-in for Minecraft 1.21.1 net.minecraft.client.gl.ShaderProgram (intermediary class_5944): a core shader program
// read from assets/<namespace>/shaders/core/<name>.json: its sampler names (in order) and uniforms with their
// default values. Samplers keep the texture bound to them; uniforms keep the values set on them.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5944 {
    final Map<String, Object> field_29487 = new HashMap<>();
    final List<String> field_29488 = new ArrayList<>();
    private final List<class_284> field_29490 = new ArrayList<>();
    private final Map<String, class_284> field_29492 = new HashMap<>();
    private final String field_29494;
    private final class_293 format;

    /**
     * Only the JSON definition is read here, unlike Minecraft's ShaderProgram, which also loads,
     * compiles and links the vertex and fragment shaders it names.
     */
    public class_5944(class_5912 factory, String name, class_293 format) throws IOException {
        this.field_29494 = name;
        this.format = format;
        class_2960 id = class_2960.method_60654(name);
        class_2960 json = class_2960.method_60655(id.method_12836(), "shaders/core/" + id.method_12832() + ".json");
        JsonObject root;
        try (Reader reader = new InputStreamReader(factory.open(json), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader definition " + json + ": " + e.getMessage(), e);
        }
        if (root.has("samplers")) {
            for (JsonElement s : root.getAsJsonArray("samplers")) field_29488.add(s.getAsJsonObject().get("name").getAsString());
        }
        if (root.has("uniforms")) {
            for (JsonElement u : root.getAsJsonArray("uniforms")) {
                JsonObject o = u.getAsJsonObject();
                int count = o.get("count").getAsInt();
                class_284 uniform = new class_284(o.get("name").getAsString(), count);
                float[] values = new float[count];
                int i = 0;
                // Values missing from the list stay 0 here; Minecraft's ShaderProgram repeats a
                // single given value across the whole count.
                for (JsonElement v : o.getAsJsonArray("values")) if (i < count) values[i++] = v.getAsFloat();
                uniform.method_1253(values);
                field_29490.add(uniform);
                field_29492.put(uniform.method_1298(), uniform);
            }
        }
    }

    public class_284 method_34582(String name) {
        return field_29492.get(name);
    }

    public void method_34583(String name, Object sampler) {
        field_29487.put(name, sampler);
    }

    @Override
    public String toString() {
        return "ShaderProgram{" + field_29494 + ", " + format + ", samplers=" + field_29488 + "}";
    }
}
