// Stand-in for Fabric Loader's launcher (Knot): finds the mods' fabric.mod.json files on the class path, applies their
// mixin configs with sponge-mixin through a child-first transforming class loader, and runs their entrypoints in it.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.service.MixinService;

public final class StandInLoader {
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "com.mojang.", "com.rendavo.",
            "software.bernie.", "net.fabricmc.api.", "net.fabricmc.fabric.", "net.fabricmc.loader.api.");
    private static final ClassLoader PARENT = StandInLoader.class.getClassLoader();
    private static Map<String, JsonObject> mods;
    private static final Map<String, JsonObject> mixinConfigs = new LinkedHashMap<>();
    private static GameClassLoader game;
    private static boolean modsStarted;

    private StandInLoader() {
    }

    /** Every fabric.mod.json on the class path, by mod id. */
    public static synchronized Map<String, JsonObject> mods() {
        if (mods == null) {
            Map<String, JsonObject> found = new TreeMap<>();
            try {
                Enumeration<URL> urls = PARENT.getResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    JsonObject mod = readJson(urls.nextElement().openStream());
                    found.put(mod.get("id").getAsString(), mod);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = Collections.unmodifiableMap(found);
        }
        return mods;
    }

    /** Sets up Mixin and the game class loader, once per JVM. */
    public static synchronized ClassLoader boot() {
        if (game != null) return game;
        MixinBootstrap.init();
        Map<String, String> owners = new LinkedHashMap<>();
        for (JsonObject mod : mods().values()) {
            if (!mod.has("mixins")) continue;
            // Unlike Fabric Loader, each mixins entry must be a plain config name; the object form
            // with a config and an environment is not accepted, so every config is applied
            // whatever the environment.
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                String name = config.getAsString();
                mixinConfigs.put(name, readJson(PARENT.getResourceAsStream(name)));
                owners.put(name, mod.get("id").getAsString());
                Mixins.addConfiguration(name);
            }
        }
        for (Config config : Mixins.getConfigs()) {
            if (owners.containsKey(config.getName())) config.getConfig().decorate(FabricUtil.KEY_MOD_ID, owners.get(config.getName()));
        }
        // Always the client side, whereas Fabric Loader's launcher sets the side from the
        // environment it runs in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        List<String> mixinPackages = new ArrayList<>();
        for (JsonObject config : mixinConfigs.values()) mixinPackages.add(config.get("package").getAsString() + ".");
        game = new GameClassLoader(service.createTransformer(), mixinPackages);
        service.gameLoader = game;
        return game;
    }

    /** Runs {@code mainClass.main(args)} inside the game class loader. */
    public static void launch(String mainClass, String[] args) {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            invoke(Class.forName(mainClass, true, loader).getMethod("main", String[].class), null, (Object) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the static no-arg method of a fresh definition of {@code holder} inside the game class loader. */
    public static void runInGame(Class<?> holder, String staticMethod) {
        ClassLoader loader = boot();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            Method method = Class.forName(holder.getName(), true, loader).getDeclaredMethod(staticMethod);
            method.setAccessible(true);
            invoke(method, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /** Runs every "main" entrypoint, then every "client" entrypoint, once. */
    public static void startMods() {
        synchronized (StandInLoader.class) {
            if (modsStarted) return;
            modsStarted = true;
        }
        ClassLoader loader = boot();
        runEntrypoints(loader, "main", "onInitialize");
        runEntrypoints(loader, "client", "onInitializeClient");
    }

    private static void runEntrypoints(ClassLoader loader, String kind, String methodName) {
        for (JsonObject mod : mods().values()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(kind)) continue;
            // Unlike Fabric Loader, each entry must be a plain class name with a public no-arg
            // constructor; the fabric.mod.json object form with an adapter and the Class::member
            // form are not read.
            for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                try {
                    Class<?> type = Class.forName(entry.getAsString(), true, loader);
                    invoke(type.getMethod(methodName), type.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("entrypoint " + entry.getAsString() + " of " + mod.get("id"), e);
                }
            }
        }
    }

    /** Loads every mixin target through the game loader; throws if any mixin of the configs was not merged into it. */
    public static void auditMixins() {
        ClassLoader loader = boot();
        List<String> missing = new ArrayList<>();
        for (JsonObject config : mixinConfigs.values()) {
            String pkg = config.get("package").getAsString();
            for (String section : new String[] {"mixins", "client"}) {
                if (!config.has(section)) continue;
                for (JsonElement entry : config.getAsJsonArray(section)) {
                    String mixin = pkg + "." + entry.getAsString();
                    for (String target : mixinTargets(mixin)) {
                        try {
                            if (!merged(Class.forName(target, true, loader), mixin)) missing.add(mixin + " -> " + target);
                        } catch (ClassNotFoundException e) {
                            missing.add(mixin + " -> missing " + target);
                        }
                    }
                }
            }
        }
        if (!missing.isEmpty()) throw new IllegalStateException("mixins not applied: " + missing);
    }

    private static boolean merged(Class<?> target, String mixin) {
        for (Method method : target.getDeclaredMethods()) {
            MixinMerged mark = method.getAnnotation(MixinMerged.class);
            if (mark != null && mark.mixin().equals(mixin)) return true;
        }
        return false;
    }

    private static List<String> mixinTargets(String mixin) {
        ClassNode node = new ClassNode();
        new ClassReader(StandInMixinService.classBytes(PARENT, mixin)).accept(node, ClassReader.SKIP_CODE);
        List<String> targets = new ArrayList<>();
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        for (AnnotationNode annotation : annotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                Object value = annotation.values.get(i + 1);
                if (!(value instanceof List<?> list)) continue;
                for (Object item : list) {
                    if (item instanceof Type type) targets.add(type.getClassName());
                    else if ("targets".equals(annotation.values.get(i))) targets.add(((String) item).replace('/', '.'));
                }
            }
        }
        return targets;
    }

    private static void invoke(Method method, Object receiver, Object... args) throws IllegalAccessException {
        try {
            method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw StandInLoader.<RuntimeException>rethrow(e.getCause());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }

    private static JsonObject readJson(InputStream in) {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Child-first for the game, the mods and the stand-ins (defined from Mixin-transformed bytes); parent for the rest. */
    private static final class GameClassLoader extends ClassLoader {
        static {
            registerAsParallelCapable();
        }

        private final IMixinTransformer transformer;
        private final List<String> mixinPackages;

        GameClassLoader(IMixinTransformer transformer, List<String> mixinPackages) {
            super("tota-game", PARENT);
            this.transformer = transformer;
            this.mixinPackages = mixinPackages;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!startsWithAny(name, GAME_PACKAGES)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                if (type == null) type = findClass(name);
                if (resolve) resolveClass(type);
                return type;
            }
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            if (startsWithAny(name, mixinPackages)) throw new ClassNotFoundException(name + " is a mixin class");
            byte[] bytes = StandInMixinService.classBytes(getParent(), name);
            if (bytes == null) throw new ClassNotFoundException(name);
            bytes = transformer.transformClassBytes(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length);
        }

        private static boolean startsWithAny(String name, List<String> prefixes) {
            for (String prefix : prefixes) if (name.startsWith(prefix)) return true;
            return false;
        }
    }
}
