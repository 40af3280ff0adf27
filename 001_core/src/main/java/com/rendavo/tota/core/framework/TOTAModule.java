package com.rendavo.tota.core.framework;

/**
 * Tiny “framework” interface implemented by TOTA mods.
 */
public interface TOTAModule {
    /**
     * Stable module id.
     */
    String id();

    /**
     * Called once during mod initialization.
     * Register content, data hooks, networking, etc.
     */
    default void onInitialize(TOTAFramework.Context ctx) {}
}
