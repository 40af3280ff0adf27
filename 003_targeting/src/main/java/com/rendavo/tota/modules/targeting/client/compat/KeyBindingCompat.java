/*
 * Creates class_304 key binding objects through reflection, so one call works with whichever
 * class_304 constructor shape is present. The first create call runs detectConstructor, which
 * tries parameter patterns in a fixed order, then caches the chosen constructor with its parameter
 * types for every later call. buildArgs fills the arguments by position from those types. Any
 * parameter it cannot match to the key, the input type or the code is built from the category
 * string by createCategoryArg. Failures are logged and surface as a RuntimeException.
 */
package com.rendavo.tota.modules.targeting.client.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compatibility layer for KeyBinding constructors across Minecraft versions.
 *
 * <p>Strategy:</p>
 * <ol>
 *   <li>Find the KeyBinding constructor by parameter pattern</li>
 *   <li>For object params (category args), try to construct via reflection from the String.
 *       Static constants are only used as a last resort.</li>
 *   <li>If no category argument can be obtained, fail loudly.</li>
 * </ol>
 */
@Environment(EnvType.CLIENT)
public class KeyBindingCompat {

    private static final Logger LOGGER = LoggerFactory.getLogger("tota_targeting");

    /**
     * Written only by select; create reads both, so detection must have run before buildArgs
     * indexes cachedParamTypes.
     */
    private static Constructor<?> cachedConstructor = null;
    private static Class<?>[] cachedParamTypes = null;
    private static boolean initialized = false;

    private KeyBindingCompat() {}

    /**
     * Creates a KeyBinding using the best available constructor.
     */
    public static class_304 create(String translationKey,
                                   class_3675.class_307 type,
                                   int code,
                                   String category) {
        // If detectConstructor throws, initialized stays false, and the next create call runs
        // detection again.
        if (!initialized) {
            detectConstructor();
            initialized = true;
        }

        try {
            // Anything thrown while building the arguments or invoking the constructor lands in
            // the catch below, including a RuntimeException from createCategoryArg or a
            // constructor exception wrapped by newInstance.
            Object[] args = buildArgs(translationKey, type, code, category);
            return (class_304) cachedConstructor.newInstance(args);
        } catch (Throwable e) {
            // The message lists the selected parameter types by class name, for example
            // "Constructor params: java.lang.String, int, java.lang.String", so the failing shape
            // can be identified from the log alone.
            StringBuilder paramInfo = new StringBuilder("Constructor params: ");
            for (int i = 0; i < cachedParamTypes.length; i++) {
                if (i > 0) paramInfo.append(", ");
                paramInfo.append(cachedParamTypes[i].getName());
            }
            LOGGER.error("Failed to create KeyBinding. {}", paramInfo, e);
            // The original exception stays attached as the cause.
            throw new RuntimeException("Cannot create KeyBinding: " + paramInfo + " | " + e.getMessage(), e);
        }
    }

    /**
     * Builds the args array positionally for the cached constructor.
     */
    private static Object[] buildArgs(String translationKey, class_3675.class_307 type,
                                       int code, String category) throws Throwable {
        Object[] args = new Object[cachedParamTypes.length];
        int stringCount = 0;

        // Count String params to know which one is "category" (last String)
        int totalStrings = 0;
        // Counted up front, because whether a String is the last one is only known after scanning
        // every parameter.
        for (Class<?> p : cachedParamTypes) {
            if (p == String.class) totalStrings++;
        }

        for (int i = 0; i < cachedParamTypes.length; i++) {
            Class<?> p = cachedParamTypes[i];
            if (p == String.class) {
                stringCount++;
                // Only the last String receives the category. For (String, enum, int, String),
                // totalStrings is 2: index 0 is String number 1 and gets the key, and index 3 is
                // String number 2 and gets the category. With a single String parameter the
                // first-String branch wins, so the category is never passed as a String.
                if (stringCount == 1) {
                    args[i] = translationKey;
                } else if (stringCount == totalStrings) {
                    args[i] = category;
                } else {
                    // Strings between the first and the last also receive the translation key.
                    args[i] = translationKey;
                }
            } else if (p == int.class || p == Integer.class) {
                // An Integer parameter is filled by autoboxing code.
                args[i] = code;
            } else if (p.isEnum() && p.isAssignableFrom(class_3675.class_307.class)) {
                args[i] = type;
            } else if (p.isAssignableFrom(class_3675.class_306.class)) {
                args[i] = type.method_1447(code);
            } else {
                // Category arg: obtained from the category string, throws if impossible.
                args[i] = createCategoryArg(p, category);
            }
        }
        return args;
    }

    /**
     * Constructs (or obtains) a category argument of the given type.
     * Tries to construct from the actual category string first.
     * Falls back to constants only if construction is impossible.
     */
    private static Object createCategoryArg(Class<?> targetType, String category) throws Throwable {
        // The strategies run in order and the first non-null value wins; a candidate that throws
        // or returns null is skipped and the search moves on.
        LOGGER.info("Creating category arg for type: {} (record={}) from string '{}'",
                targetType.getName(), targetType.isRecord(), category);

        // 1. Try static factory: T factory(String)
        for (Method m : targetType.getDeclaredMethods()) {
            // Accepts static methods whose return type is targetType or a subtype.
            // getDeclaredMethods returns methods in no guaranteed order, so when several
            // single-String factories match, which one runs first is not fixed.
            if (Modifier.isStatic(m.getModifiers()) && targetType.isAssignableFrom(m.getReturnType())) {
                Class<?>[] mParams = m.getParameterTypes();
                if (mParams.length == 1 && mParams[0] == String.class) {
                    m.setAccessible(true);
                    try {
                        Object result = m.invoke(null, category);
                        if (result != null) {
                            LOGGER.info("Created {} via static factory(String) with '{}'", targetType.getSimpleName(), category);
                            return result;
                        }
                    } catch (Throwable t) {
                        LOGGER.debug("Static factory(String) on {} failed: {}", targetType.getName(), t.getMessage());
                    }
                }
            }
        }

        // 2. Try constructor(String)
        for (Constructor<?> c : targetType.getDeclaredConstructors()) {
            Class<?>[] cParams = c.getParameterTypes();
            // A constructor cannot return null, so a successful call returns directly, without the
            // null check used for factories.
            if (cParams.length == 1 && cParams[0] == String.class) {
                c.setAccessible(true);
                try {
                    Object result = c.newInstance(category);
                    LOGGER.info("Created {} via constructor(String) with '{}'", targetType.getSimpleName(), category);
                    return result;
                } catch (Throwable t) {
                    LOGGER.debug("Constructor(String) on {} failed: {}", targetType.getName(), t.getMessage());
                }
            }
        }

        // 3. Try constructor(SomeType), where SomeType is itself built from the String
        for (Constructor<?> c : targetType.getDeclaredConstructors()) {
            Class<?>[] cParams = c.getParameterTypes();
            // The single parameter must be a non-primitive, non-String type that
            // reflectiveFromString can build from the category; a null inner value skips the
            // constructor without calling it.
            if (cParams.length == 1 && !cParams[0].isPrimitive() && cParams[0] != String.class) {
                Object inner = reflectiveFromString(cParams[0], category);
                if (inner != null) {
                    c.setAccessible(true);
                    try {
                        Object result = c.newInstance(inner);
                        LOGGER.info("Created {} via constructor({}) from category string",
                                targetType.getSimpleName(), cParams[0].getSimpleName());
                        return result;
                    } catch (Throwable t) {
                        LOGGER.debug("Constructor({}) on {} failed: {}",
                                cParams[0].getName(), targetType.getName(), t.getMessage());
                    }
                }
            }
        }

        // 4. Try static factory(SomeType), where SomeType is itself built from the String
        for (Method m : targetType.getDeclaredMethods()) {
            // Works like step 3 but through static methods, and is reached only when no
            // constructor in step 3 succeeded.
            if (Modifier.isStatic(m.getModifiers()) && targetType.isAssignableFrom(m.getReturnType())) {
                Class<?>[] mParams = m.getParameterTypes();
                if (mParams.length == 1 && !mParams[0].isPrimitive() && mParams[0] != String.class) {
                    Object inner = reflectiveFromString(mParams[0], category);
                    if (inner != null) {
                        m.setAccessible(true);
                        try {
                            Object result = m.invoke(null, inner);
                            if (result != null) {
                                LOGGER.info("Created {} via static factory({}) from category string",
                                        targetType.getSimpleName(), mParams[0].getSimpleName());
                                return result;
                            }
                        } catch (Throwable t) {
                            LOGGER.debug("Factory({}) on {} failed: {}",
                                    mParams[0].getName(), targetType.getName(), t.getMessage());
                        }
                    }
                }
            }
        }

        // 5. Fallback: static constants of the exact type, logged as a warning.
        for (Field f : targetType.getDeclaredFields()) {
            // The first non-null static field assignable to targetType is returned whatever the
            // category string says, so the category text is ignored here.
            if (Modifier.isStatic(f.getModifiers()) && targetType.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                Object val = f.get(null);
                if (val != null) {
                    LOGGER.warn("Using static constant '{}' from {} as category fallback",
                            f.getName(), targetType.getSimpleName());
                    return val;
                }
            }
        }

        // Nothing worked — log full type info and throw so we can diagnose
        logTypeInfo(targetType);
        // Reached only when all five strategies fail; the constructors and methods of the type
        // have just been logged at error level.
        throw new RuntimeException("Cannot create category arg of type " + targetType.getName()
                + " from string '" + category + "'");
    }

    /**
     * Tries to construct/obtain a type from a String category.
     * Used for nested reflection (e.g. a single-argument constructor taking this type).
     */
    private static Object reflectiveFromString(Class<?> type, String value) {
        // Static factory(String)
        for (Method m : type.getDeclaredMethods()) {
            // Goes only one level deep: it tries single-String static factories, then a declared
            // (String) constructor, swallows every failure and returns null so the caller skips
            // that candidate.
            if (Modifier.isStatic(m.getModifiers()) && type.isAssignableFrom(m.getReturnType())) {
                Class<?>[] mParams = m.getParameterTypes();
                if (mParams.length == 1 && mParams[0] == String.class) {
                    m.setAccessible(true);
                    try {
                        Object result = m.invoke(null, value);
                        if (result != null) return result;
                    } catch (Throwable ignored) {}
                }
            }
        }
        // constructor(String)
        try {
            // getDeclaredConstructor throws NoSuchMethodException when no (String) constructor
            // exists; the catch turns that into a null result.
            Constructor<?> c = type.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            return c.newInstance(value);
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Logs all constructors and methods of a type for diagnostics.
     */
    private static void logTypeInfo(Class<?> targetType) {
        // Writes one error line per constructor and per declared method, with full parameter type
        // names; called only just before createCategoryArg throws.
        LOGGER.error("Cannot create instance of {}. Constructors:", targetType.getName());
        for (Constructor<?> c : targetType.getDeclaredConstructors()) {
            Class<?>[] cParams = c.getParameterTypes();
            StringBuilder sb = new StringBuilder("  (");
            for (int i = 0; i < cParams.length; i++) {
                if (i > 0) sb.append(", ");
                sb.append(cParams[i].getName());
            }
            sb.append(")");
            LOGGER.error(sb.toString());
        }
        LOGGER.error("Declared methods:");
        for (Method m : targetType.getDeclaredMethods()) {
            Class<?>[] mParams = m.getParameterTypes();
            StringBuilder sb = new StringBuilder("  ");
            if (Modifier.isStatic(m.getModifiers())) sb.append("static ");
            sb.append(m.getReturnType().getSimpleName()).append(" ").append(m.getName()).append("(");
            for (int i = 0; i < mParams.length; i++) {
                if (i > 0) sb.append(", ");
                sb.append(mParams[i].getName());
            }
            sb.append(")");
            LOGGER.error(sb.toString());
        }
    }

    /**
     * Detects and caches the best KeyBinding constructor.
     */
    private static void detectConstructor() {
        // Patterns run from most to least specific, and within a pattern the first matching
        // constructor in getDeclaredConstructors order is chosen.
        Constructor<?>[] constructors = class_304.class.getDeclaredConstructors();

        StringBuilder info = new StringBuilder();
        info.append(constructors.length).append(" constructors found: ");
        for (Constructor<?> c : constructors) {
            Class<?>[] params = c.getParameterTypes();
            info.append("[");
            for (int i = 0; i < params.length; i++) {
                if (i > 0) info.append(", ");
                info.append(params[i].getName());
            }
            info.append("] ");
        }
        // Every constructor signature is logged before choosing, and the same text goes into the
        // exception if nothing can be selected.
        LOGGER.info("KeyBinding constructors: {}", info);

        // Pattern 1: classic (String, enum, int, String)
        for (Constructor<?> c : constructors) {
            // Pattern 2 would also match these constructors, so checking pattern 1 first only
            // matters when several String-ending constructors exist.
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 4
                    && params[0] == String.class
                    && params[1].isEnum()
                    && params[2] == int.class
                    && params[3] == String.class) {
                select(c, params, "classic (String, enum, int, String)");
                return;
            }
        }

        // Pattern 2: any constructor with String at start and end
        for (Constructor<?> c : constructors) {
            Class<?>[] params = c.getParameterTypes();
            // Also matches shapes such as (String, String), where buildArgs gives index 0 the key
            // and the last index the category.
            if (params.length >= 2
                    && params[0] == String.class
                    && params[params.length - 1] == String.class) {
                select(c, params, "(String, ..., String)");
                return;
            }
        }

        // Pattern 3: (String, enum input type, int keyCode, SomeType category)
        for (Constructor<?> c : constructors) {
            Class<?>[] params = c.getParameterTypes();
            // The last parameter goes to createCategoryArg, unless class_306 can be assigned to
            // it.
            if (params.length == 4
                    && params[0] == String.class
                    && params[1].isEnum()
                    && params[2] == int.class
                    && !params[3].isPrimitive()
                    && params[3] != String.class) {
                select(c, params, "(String, enum, int, CategoryRecord)");
                return;
            }
        }

        // Pattern 4: (String, int, SomeType category)
        for (Constructor<?> c : constructors) {
            Class<?>[] params = c.getParameterTypes();
            // The int gets code; the third parameter goes through the same type checks in
            // buildArgs as any other object.
            if (params.length == 3
                    && params[0] == String.class
                    && params[1] == int.class
                    && !params[2].isPrimitive()) {
                select(c, params, "(String, int, CategoryRecord)");
                return;
            }
        }

        // Pattern 5: anything starting with String
        for (Constructor<?> c : constructors) {
            Class<?>[] params = c.getParameterTypes();
            // Takes any String-first constructor; buildArgs maps what it can, and any unmatched
            // parameter goes to createCategoryArg.
            if (params.length >= 1 && params[0] == String.class) {
                select(c, params, "String-first fallback");
                return;
            }
        }

        // Pattern 6: longest constructor
        Constructor<?> best = null;
        for (Constructor<?> c : constructors) {
            // Strict greater-than keeps the first constructor when several tie for the longest
            // parameter list.
            if (best == null || c.getParameterTypes().length > best.getParameterTypes().length) {
                best = c;
            }
        }
        // best is null only when the class declares no constructors, the one case that reaches the
        // throw below.
        if (best != null) {
            Class<?>[] params = best.getParameterTypes();
            select(best, params, "largest constructor fallback");
            return;
        }

        throw new RuntimeException("No KeyBinding constructors found! " + info);
    }

    private static void select(Constructor<?> c, Class<?>[] params, String strategy) {
        // setAccessible lets create invoke a non-public constructor later.
        c.setAccessible(true);
        cachedConstructor = c;
        cachedParamTypes = params;
        LOGGER.info("Selected KeyBinding constructor via '{}': {} params", strategy, params.length);
    }
}
