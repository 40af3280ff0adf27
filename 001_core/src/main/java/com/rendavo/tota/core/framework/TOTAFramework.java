package com.rendavo.tota.core.framework;

import com.rendavo.tota.core.TOTACoreMod;
import com.rendavo.tota.core.api.EventSystem;
import com.rendavo.tota.core.framework.boss.BossHudSync;
import com.rendavo.tota.core.framework.event.CommonInitEvent;
import com.rendavo.tota.core.framework.event.ModuleRegisteredEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Framework-level initializer for the TOTA core.
 */
public final class TOTAFramework {

    private static boolean initialized = false;
    /**
     * Insertion order is kept so modules initialize in registration order; re-registering an id
     * replaces the earlier module in place.
     */
    private static final Map<String, TOTAModule> modules = new LinkedHashMap<>();
    private static final Context context = new Context(TOTACoreMod.LOGGER);

    private TOTAFramework() {}

    /**
     * Initializes all registered modules and the framework itself.
     * Safe to call multiple times; only runs once.
     */
    public static void init() {
        // The flag is set before any module runs, so a module that calls init() again from
        // onInitialize returns at once instead of recursing.
        if (initialized) return;
        initialized = true;

        BossHudSync.registerServer();

        // Initialize modules
        for (TOTAModule module : modules.values()) {
            // One failing module is logged and skipped so the remaining modules still initialize.
            try {
                module.onInitialize(context);
                context.logger().info("Module '{}' initialized successfully", module.id());
            } catch (Exception e) {
                context.logger().error("Module '{}' failed to initialize: {}", module.id(), e.getMessage(), e);
            }
        }

        EventSystem.post(new CommonInitEvent());
        TOTACoreMod.LOGGER.info("TOTA Framework initialized");
    }

    /**
     * Registers a TOTA module with the framework.
     * Can be called before or after init().
     *
     * @param module The module to register
     */
    public static void registerModule(TOTAModule module) {
        if (module == null) {
            throw new IllegalArgumentException("Module cannot be null");
        }
        // A late registration under an existing id replaces the stored module, but the old one has
        // already run its onInitialize.
        modules.put(module.id(), module);
        context.logger().info("Registered module: {}", module.id());
        EventSystem.post(new ModuleRegisteredEvent(module));

        // If framework already initialized, initialize this module immediately
        if (initialized) {
            try {
                module.onInitialize(context);
                context.logger().info("Module '{}' initialized (late registration)", module.id());
            } catch (Exception e) {
                context.logger().error("Module '{}' failed to initialize (late): {}", module.id(), e.getMessage(), e);
            }
        }
    }

    /**
     * Gets a registered module by ID.
     *
     * @param id The module ID
     * @return The module, or null if not found
     */
    public static TOTAModule getModule(String id) {
        return modules.get(id);
    }

    /**
     * Checks if the framework has been initialized.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Gets the framework context.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Context object passed to modules during initialization.
     */
    public static class Context {
        private final Logger logger;

        public Context(Logger logger) {
            this.logger = logger;
        }

        public Logger logger() {
            return logger;
        }
    }
}
