// Stand-in host machinery (no single Minecraft class): the particle factories registered through Fabric's
// ParticleFactoryRegistry, made on first use with a sprite provider over the sprites listed in
// assets/<namespace>/particles/<path>.json (textures/particle/<name>.png), as the game does when it loads resources.
package net.minecraft.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.class_1058;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4002;
import net.minecraft.class_5819;
import net.minecraft.class_707;
import net.minecraft.class_7923;

public final class ParticleFactories {
    public static final Map<class_2396<?>, Function<class_4002, class_707<?>>> PENDING = new HashMap<>();
    private static final Map<class_2396<?>, class_707<?>> MADE = new HashMap<>();

    private ParticleFactories() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_2394> class_707<T> get(class_2396<?> type) {
        return (class_707<T>) MADE.computeIfAbsent(type, t -> {
            Function<class_4002, class_707<?>> pending = PENDING.get(t);
            return pending == null ? null : pending.apply(sprites(class_7923.field_41180.method_10221(t)));
        });
    }

    /** The sprites of the particle type with the given id, from its particles json. */
    public static class_4002 sprites(class_2960 typeId) {
        List<class_1058> sprites = new ArrayList<>();
        if (typeId != null) {
            class_2960 json = class_2960.method_60655(typeId.method_12836(), "particles/" + typeId.method_12832() + ".json");
            try (Reader r = new InputStreamReader(class_310.method_1551().method_1478().open(json), StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("textures")) {
                    class_2960 tex = class_2960.method_60654(e.getAsString());
                    sprites.add(new class_1058(class_2960.method_60655(tex.method_12836(), "textures/particle/" + tex.method_12832() + ".png")));
                }
            } catch (Exception ignored) {
                // a type without a particles json has no sprites; its particles draw as plain squares
            }
        }
        return new class_4002() {
            @Override
            public class_1058 method_18138(int age, int maxAge) {
                // An age beyond maxAge, and a maxAge of zero or less, are clamped here; the game
                // divides by maxAge without such a check.
                return sprites.isEmpty() ? null : sprites.get(maxAge <= 0 ? 0 : Math.min(sprites.size() - 1, age * (sprites.size() - 1) / maxAge));
            }

            @Override
            public class_1058 method_18139(class_5819 random) {
                return sprites.isEmpty() ? null : sprites.get(random.method_43048(sprites.size()));
            }
        };
    }
}
