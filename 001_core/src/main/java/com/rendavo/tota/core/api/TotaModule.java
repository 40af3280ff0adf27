package com.rendavo.tota.core.api;

import net.minecraft.server.MinecraftServer;

/**
 * Interface for a TOTA module.
 */
public interface TotaModule {

    /**
     * Unique ID of the module
     */
    String getId();

    /**
     * Human readable name
     */
    String getName();

    /**
     * Called once when the module loads.
     * Register items, blocks, listeners here.
     */
    void onInitialize();

    /**
     * Optional: called when the server starts.
     */
    default void onServerStart(MinecraftServer server) {}
}
