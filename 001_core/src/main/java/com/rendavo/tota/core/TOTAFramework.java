/*
 * Keeps a map of module id to init callback and runs the callbacks once the framework is
 * initialized. Modules registered before initialize() wait in the map and run from
 * initializeModules(), while modules registered afterwards run at once inside registerModule(). A
 * failing callback is logged and does not stop the others.
 */
package com.rendavo.tota.core;

import com.rendavo.tota.core.api.EventSystem;

import java.util.HashMap;
import java.util.Map;

public final class TOTAFramework {
    private static boolean initialized = false;
    private static final Map<String, Runnable> REGISTERED_MODULES = new HashMap<>();
    
    private TOTAFramework() {}
    
    /**
     * Initializes the framework. Subsequent calls do nothing.
     */
    public static void initialize() {
        // Repeat calls return here, so this method posts the event and runs the modules at most
        // once.
        if (initialized) return;
        
        System.out.println("[TOTAFramework] === Initializing Framework Core ===");
        initialized = true;
        
        // Post framework initialized event
        EventSystem.post(new FrameworkInitializedEvent());
        
        // Initialize all registered modules
        initializeModules();
    }
    
    /**
     * Registers a module to be initialized.
     */
    public static void registerModule(String id, Runnable onInit) {
        // The first callback for an id wins; a later one with the same id is ignored and never
        // run.
        if (REGISTERED_MODULES.containsKey(id)) {
            System.out.println("[TOTAFramework] Module already registered: " + id);
            return;
        }
        
        REGISTERED_MODULES.put(id, onInit);
        System.out.println("[TOTAFramework] Registered module: " + id);
        
        if (initialized) {
            try {
                onInit.run();
            } catch (Exception e) {
                System.err.println("[TOTAFramework] Error initializing module " + id + ": " + e);
            }
        }
    }
    
    /**
     * Initializes all registered modules.
     */
    public static void initializeModules() {
        System.out.println("[TOTAFramework] Initializing registered modules...");
        
        // HashMap order is unspecified, so modules run in no set order. Each call of this public
        // method runs every registered callback again, since it has no initialized check of its
        // own.
        for (var entry : REGISTERED_MODULES.entrySet()) {
            try {
                entry.getValue().run();
                System.out.println("[TOTAFramework] Module initialized: " + entry.getKey());
            } catch (Exception e) {
                System.err.println("[TOTAFramework] Module " + entry.getKey() + " failed: " + e);
            }
        }
    }
    
    /**
     * Event posted when the framework is initialized.
     */
    public record FrameworkInitializedEvent() {}
}
