package com.rendavo.tota.modules.balrog;

import net.minecraft.class_2960;

/**
 * Shared identifiers for the TotA Balrog content module.
 */
public final class TotABalrog {
    /** Mod id of the Balrog module. */
    public static final String MODID = "tota_balrog";

    /**
     * Holds constants and a factory only; it is never instantiated.
     */
    private TotABalrog() {
    }

    /**
     * Creates a namespaced resource location for the Balrog module.
     *
     * @param path resource path inside the module namespace
     * @return namespaced resource location
     */
    public static class_2960 id(String path) {
        // Every path is placed under the module's own namespace, e.g. id("balrog") gives
        // tota_balrog:balrog.
        return class_2960.method_60655(MODID, path);
    }
}
