/*
 * Registers seven targeting key bindings under one category and hooks one end-of-client-tick
 * handler that polls them. Each tick the handler first processes the toggles (system on/off,
 * config screen, shoulder side, build mode) and reports changes as status messages using § colour
 * codes. It then handles the cycle and clear keys only while the config is enabled, and finally
 * advances TabTargetSystem with tick(). register() must run once before the getters return
 * anything but null, because the binding fields are only assigned there.
 */
package com.rendavo.tota.modules.targeting.client.render;

import com.rendavo.tota.modules.targeting.client.compat.KeyBindingCompat;
import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.screen.TabTargetConfigScreen;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class TabTargetKeybinds {

    /**
     * Translation key used as the category of every binding registered below.
     */
    private static final String CATEGORY = "key.categories.tota";

    /**
     * Binding fields stay null until register() assigns them; the tick handler and getters read
     * them only after that.
     */
    private static class_304 cycleTargetKey;
    private static class_304 cycleTargetReverseKey;
    private static class_304 clearTargetKey;
    private static class_304 toggleSystemKey;
    private static class_304 openConfigKey;
    private static class_304 toggleShoulderKey;
    private static class_304 toggleBuildModeKey;

    private TabTargetKeybinds() {
    }

    public static void register() {
        // Each binding is built through KeyBindingCompat and registered with Fabric's helper,
        // which returns the instance kept in the field; the GLFW constant is only the default key.
        cycleTargetKey = KeyBindingHelper.registerKeyBinding(KeyBindingCompat.create(
            "key.tota.cycle_target",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_TAB,
            CATEGORY
        ));

        cycleTargetReverseKey = KeyBindingHelper.registerKeyBinding(KeyBindingCompat.create(
            "key.tota.cycle_target_reverse",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_LEFT_BRACKET,
            CATEGORY
        ));

        clearTargetKey = KeyBindingHelper.registerKeyBinding(KeyBindingCompat.create(
            "key.tota.clear_target",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_GRAVE_ACCENT,
            CATEGORY
        ));

        toggleSystemKey = KeyBindingHelper.registerKeyBinding(KeyBindingCompat.create(
            "key.tota.toggle_targeting",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F6,
            CATEGORY
        ));

        openConfigKey = KeyBindingHelper.registerKeyBinding(KeyBindingCompat.create(
            "key.tota.targeting_config",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F7,
            CATEGORY
        ));

        toggleShoulderKey = KeyBindingHelper.registerKeyBinding(KeyBindingCompat.create(
            "key.tota.toggle_shoulder",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_V,
            CATEGORY
        ));

        toggleBuildModeKey = KeyBindingHelper.registerKeyBinding(KeyBindingCompat.create(
            "key.tota.toggle_build_mode",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_B,
            CATEGORY
        ));

        // Runs once per client tick. Each while loop repeats until method_1436 reports no more
        // pending presses, so several presses within one tick are each handled.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (toggleSystemKey.method_1436()) {
                TabTargetConfig config = TabTargetConfig.get();
                config.toggle();

                // Disabling also drops the current target, so no lock survives while the system is
                // off; enabling does not restore it.
                if (!config.enabled) {
                    TabTargetSystem.clearTarget();
                }

                String status = config.enabled ? "§aEnabled" : "§cDisabled";
                // The toggle happens even with no player present; only the status message needs
                // one.
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                        class_2561.method_43470("§7[TOTA] Tab Targeting: " + status),
                        true
                    );
                }
            }

            while (openConfigKey.method_1436()) {
                // The config screen opens whether or not targeting is enabled, because this loop
                // runs before the enabled check.
                client.method_1507(new TabTargetConfigScreen(null));
            }

            while (toggleShoulderKey.method_1436()) {
                TabTargetConfig config = TabTargetConfig.get();
                // With the camera offset off, shoulder presses are still consumed by the loop but
                // change nothing and show no message.
                if (config.enableThirdPersonCameraOffset) {
                    config.toggleShoulderSide();
                    // A positive cameraShoulderSide reads as right; zero or negative reads as
                    // left.
                    String side = config.cameraShoulderSide > 0 ? "§aRight" : "§bLeft";
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(
                            class_2561.method_43470("§7[TOTA] Camera Shoulder: " + side),
                            true
                        );
                    }
                }
            }

            while (toggleBuildModeKey.method_1436()) {
                TabTargetConfig config = TabTargetConfig.get();
                config.toggleBuildMode();
                String mode = config.buildMode ? "§6Build Mode §7(Aim at all blocks)" : "§aCombat Mode §7(Pass through non-solid)";
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                        class_2561.method_43470("§7[TOTA] " + mode),
                        true
                    );
                }
            }

            // The cycle and clear keys only act while the system is enabled; presses made while it
            // is off are drained, so they do not all fire once it is turned back on.
            if (TabTargetConfig.get().enabled) {
                while (cycleTargetKey.method_1436()) {
                    TabTargetSystem.cycleNextTarget();
                }

                while (cycleTargetReverseKey.method_1436()) {
                    TabTargetSystem.cyclePreviousTarget();
                }

                while (clearTargetKey.method_1436()) {
                    TabTargetSystem.clearTarget();
                }
            } else {
                // The non-short-circuit | polls all three bindings on every pass, so all three
                // queues are emptied in the same loop. With || a true first call would skip the
                // others until its own queue ran dry.
                while (cycleTargetKey.method_1436() | cycleTargetReverseKey.method_1436() | clearTargetKey.method_1436()) {
                }
            }

            // tick() runs on every tick after input handling, whether or not targeting is enabled.
            TabTargetSystem.tick();
        });
    }

    /**
     * Like the other getters, returns null if register() has not run yet.
     */
    public static class_304 getCycleTargetKey() {
        return cycleTargetKey;
    }

    public static class_304 getClearTargetKey() {
        return clearTargetKey;
    }

    public static class_304 getToggleSystemKey() {
        return toggleSystemKey;
    }

    public static class_304 getToggleBuildModeKey() {
        return toggleBuildModeKey;
    }

    public static class_304 getOpenConfigKey() {
        return openConfigKey;
    }
}
