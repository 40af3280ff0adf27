/*
 * Registers the tota_balrog id with TOTAFramework. When the framework calls back, it prints a
 * message and posts an empty BalrogInitializedEvent on EventSystem.
 */
package com.rendavo.tota.modules.balrog;

import com.rendavo.tota.core.TOTAFramework;
import com.rendavo.tota.core.api.EventSystem;

public class BalrogModule {
    public static final String ID = "tota_balrog";

    public static void initialize() {
        System.out.println("[TOTA] Registering Balrog Module...");

        TOTAFramework.registerModule(ID, BalrogModule::onFrameworkReady);
    }

    private static void onFrameworkReady() {
        System.out.println("[TOTA] Initializing Balrog content...");
        EventSystem.post(new BalrogInitializedEvent());
    }

    public record BalrogInitializedEvent() {
    }
}
