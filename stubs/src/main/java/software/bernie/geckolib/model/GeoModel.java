// Stand-in for GeckoLib software.bernie.geckolib.model.GeoModel: a GeckoLib model: its geo file, texture and animation
// file. The bones are read from the geo file (Bedrock geometry json: bones with pivot, rotation in degrees and cubes
// with box or per-face UVs); each frame the controllers run and then setCustomAnimations.
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private final Map<class_2960, List<GeoBone>> bakedModels = new HashMap<>();
    private float textureWidth = 64, textureHeight = 64;

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /** The top-level bones of the geo file (read once). */
    public List<GeoBone> getBakedModel(class_2960 location) {
        return bakedModels.computeIfAbsent(location, this::load);
    }

    public float[] getTextureSize() {
        return new float[]{textureWidth, textureHeight};
    }

    /** One frame of animation: controllers, then the model's own custom animations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        List<GeoBone> all = new ArrayList<>();
        collect(getBakedModel(getModelResource(animatable)), all);
        processor.setActiveModel(all);
        processor.tickAnimation(animatable, instanceId, animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    private static void collect(List<GeoBone> bones, List<GeoBone> out) {
        for (GeoBone b : bones) {
            out.add(b);
            collect(b.getChildBones(), out);
        }
    }

    private List<GeoBone> load(class_2960 location) {
        JsonObject geo;
        try (Reader r = new InputStreamReader(class_310.method_1551().method_1478().open(location), StandardCharsets.UTF_8)) {
            geo = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load GeckoLib model " + location, e);
        }
        JsonObject desc = geo.getAsJsonObject("description");
        if (desc != null && desc.has("texture_width")) {
            textureWidth = desc.get("texture_width").getAsFloat();
            textureHeight = desc.get("texture_height").getAsFloat();
        }
        Map<String, GeoBone> byName = new LinkedHashMap<>();
        List<GeoBone> top = new ArrayList<>();
        JsonArray bones = geo.has("bones") ? geo.getAsJsonArray("bones") : new JsonArray();
        // Parents may be listed after their children: read in passes until every bone is placed.
        List<JsonObject> pending = new ArrayList<>();
        for (JsonElement e : bones) pending.add(e.getAsJsonObject());
        while (!pending.isEmpty()) {
            int before = pending.size();
            for (java.util.Iterator<JsonObject> it = pending.iterator(); it.hasNext(); ) {
                JsonObject b = it.next();
                String parentName = b.has("parent") ? b.get("parent").getAsString() : null;
                GeoBone parent = parentName == null ? null : byName.get(parentName);
                if (parentName != null && parent == null) continue;
                float[] rot = floats(b, "rotation", 3);
                GeoBone bone = new GeoBone(b.get("name").getAsString(), floats(b, "pivot", 3), new float[]{
                        (float) Math.toRadians(-rot[0]), (float) Math.toRadians(-rot[1]), (float) Math.toRadians(rot[2])});
                if (b.has("cubes")) for (JsonElement c : b.getAsJsonArray("cubes")) bone.getCubes().add(cube(c.getAsJsonObject()));
                byName.put(bone.getName(), bone);
                if (parent == null) top.add(bone); else parent.getChildBones().add(bone);
                it.remove();
            }
            if (pending.size() == before) throw new IllegalStateException("Bones with missing parents in " + location);
        }
        return top;
    }

    private static GeoCube cube(JsonObject c) {
        float[] origin = floats(c, "origin", 3), size = floats(c, "size", 3);
        float[][] faces = new float[6][];
        String[] names = {"north", "east", "south", "west", "up", "down"};
        JsonElement uv = c.get("uv");
        if (uv != null && uv.isJsonObject()) {
            for (int i = 0; i < 6; i++) {
                JsonObject f = uv.getAsJsonObject().getAsJsonObject(names[i]);
                if (f != null) {
                    float[] at = floats(f, "uv", 2), sz = floats(f, "uv_size", 2);
                    faces[i] = new float[]{at[0], at[1], at[0] + sz[0], at[1] + sz[1]};
                }
            }
        } else {
            float u = 0, v = 0;
            if (uv != null) {
                u = uv.getAsJsonArray().get(0).getAsFloat();
                v = uv.getAsJsonArray().get(1).getAsFloat();
            }
            float sx = (float) Math.floor(size[0]), sy = (float) Math.floor(size[1]), sz = (float) Math.floor(size[2]);
            faces[0] = new float[]{u + sz, v + sz, u + sz + sx, v + sz + sy};
            faces[1] = new float[]{u, v + sz, u + sz, v + sz + sy};
            faces[2] = new float[]{u + sz + sx + sz, v + sz, u + sz + sx + sz + sx, v + sz + sy};
            faces[3] = new float[]{u + sz + sx, v + sz, u + sz + sx + sz, v + sz + sy};
            faces[4] = new float[]{u + sz, v, u + sz + sx, v + sz};
            faces[5] = new float[]{u + sz + sx, v, u + sz + sx + sx, v + sz};
        }
        return new GeoCube(origin, size, faces);
    }

    private static float[] floats(JsonObject o, String key, int n) {
        float[] out = new float[n];
        if (o.has(key)) {
            JsonArray a = o.getAsJsonArray(key);
            for (int i = 0; i < n && i < a.size(); i++) out[i] = a.get(i).getAsFloat();
        }
        return out;
    }
}
