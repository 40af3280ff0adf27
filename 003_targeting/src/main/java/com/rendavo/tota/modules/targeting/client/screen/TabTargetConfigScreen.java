/*
 * Builds a client-side settings screen that edits the shared TabTargetConfig instance in place.
 * Each toggle button flips its setting and relabels itself, and the two sliders turn their
 * position into a radius or a flick threshold and write it straight into config. Nothing is
 * persisted until Save & Close calls TabTargetConfig.save(); Cancel and method_25419 only return
 * to the parent screen, so unsaved edits stay in the in-memory config. Reset Defaults rewrites
 * config fields, resyncs the slider working values, then rebuilds every widget so labels and
 * slider positions match. Colors and Target Priority open sub-screens that receive this screen as
 * their parent.
 */
package com.rendavo.tota.modules.targeting.client.screen;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.render.TabTargetKeybinds;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionFill;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionText;

import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Configuration screen for the Tab Targeting System.
 * Features:
 * - System enable/disable toggle
 * - Targeting radius slider
 * - Camera lock toggle
 * - PvP mode toggle
 * - Reset to defaults button
 */
@Environment(EnvType.CLIENT)
public class TabTargetConfigScreen extends class_437 {

    /**
     * Screen restored by method_25419, which Save & Close and Cancel both use to leave.
     */
    private final class_437 parent;
    /**
     * Fetched once from TabTargetConfig.get(); every control and resetToDefaults mutate this same
     * object rather than a copy held by the screen.
     */
    private TabTargetConfig config;

    // Working values shown by the sliders
    private double tempRadius;
    private int tempHudPosition;

    /**
     * Working flick threshold, kept between 5 and 50 by the flick slider; the slider reads it for
     * its label and its starting position.
     */
    private float tempFlickThreshold;

    // Button dimensions
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical step per row: a 20 px button plus a 4 px gap, so rows start at y = 40, 64, 88 and
     * so on.
     */
    private static final int SPACING = 24;

    public TabTargetConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Tab Targeting Configuration"));
        this.parent = parent;
        this.config = TabTargetConfig.get();
        // Capping at MAX_TARGETING_RADIUS keeps the radius slider's starting normalized position
        // at or below 1 even if the stored radius is larger.
        this.tempRadius = Math.min(config.targetingRadius, TabTargetConfig.MAX_TARGETING_RADIUS);
        this.tempHudPosition = config.hudPosition;
        this.tempFlickThreshold = config.flickDeselectThreshold;
    }

    @Override
    protected void method_25426() {
        // Full-width controls sit at x = centerX - 100 with width 200. Twelve setting rows run
        // from y 40 to 304, an extra 10 px gap puts Colors at 338 and Target Priority at 362, and
        // the bottom button row lands at 386.
        int centerX = this.field_22789 / 2;
        int startY = 40;
        int currentY = startY;

        // === System Enable Toggle ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("System: " + (config.enabled ? "§aEnabled" : "§cDisabled")),
                button -> {
                    config.enabled = !config.enabled;
                    button.method_25355(class_2561.method_43470("System: " + (config.enabled ? "§aEnabled" : "§cDisabled")));
                    // Disabling also drops any current selection through
                    // TabTargetSystem.clearTarget; re-enabling does not pick a new target.
                    if (!config.enabled) {
                        TabTargetSystem.clearTarget();
                    }
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Camera Lock Toggle ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Camera Lock: " + (config.lockCameraOnTarget ? "§aOn" : "§7Off")),
                button -> {
                    config.lockCameraOnTarget = !config.lockCameraOnTarget;
                    button.method_25355(class_2561.method_43470("Camera Lock: " + (config.lockCameraOnTarget ? "§aOn" : "§7Off")));
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Auto-Aim Attacks Toggle ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Auto-Aim Attacks: " + (config.autoAimAttacks ? "§aOn" : "§7Off")),
                button -> {
                    config.autoAimAttacks = !config.autoAimAttacks;
                    button.method_25355(class_2561.method_43470("Auto-Aim Attacks: " + (config.autoAimAttacks ? "§aOn" : "§7Off")));
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Target Players Toggle ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Target Players: " + (config.targetPlayers ? "§aOn" : "§7Off")),
                button -> {
                    config.targetPlayers = !config.targetPlayers;
                    button.method_25355(class_2561.method_43470("Target Players: " + (config.targetPlayers ? "§aOn" : "§7Off")));
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === PvP Priority Mode Toggle ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("PvP Priority Mode: " + (config.pvpMode ? "§cOn" : "§7Off")),
                button -> {
                    config.pvpMode = !config.pvpMode;
                    button.method_25355(class_2561.method_43470("PvP Priority Mode: " + (config.pvpMode ? "§cOn" : "§7Off")));
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Auto-Retarget on Death Toggle ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Auto-Retarget on Death: " + (config.autoTargetOnDeath ? "§aOn" : "§7Off")),
                button -> {
                    config.autoTargetOnDeath = !config.autoTargetOnDeath;
                    button.method_25355(class_2561.method_43470("Auto-Retarget on Death: " + (config.autoTargetOnDeath ? "§aOn" : "§7Off")));
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Target HUD Toggle ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Target HUD: " + (config.showTargetHud ? "§aOn" : "§7Off")),
                button -> {
                    config.showTargetHud = !config.showTargetHud;
                    button.method_25355(class_2561.method_43470("Target HUD: " + (config.showTargetHud ? "§aOn" : "§7Off")));
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Camera Shoulder Toggle ===
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Camera Shoulder: " + (config.cameraShoulderSide > 0 ? "§aRight" : "§bLeft")),
            button -> {
                // The flip itself happens inside toggleShoulderSide; the label treats any positive
                // cameraShoulderSide as Right and zero or negative as Left.
                config.toggleShoulderSide();
                button.method_25355(class_2561.method_43470("Camera Shoulder: " + (config.cameraShoulderSide > 0 ? "§aRight" : "§bLeft")));
            }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Third-Person Crosshair Toggle ===
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("3rd Person Crosshair: " + (config.showThirdPersonCrosshair ? "§aOn" : "§7Off")),
            button -> {
                config.showThirdPersonCrosshair = !config.showThirdPersonCrosshair;
                button.method_25355(class_2561.method_43470("3rd Person Crosshair: " + (config.showThirdPersonCrosshair ? "§aOn" : "§7Off")));
            }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Targeting Radius Slider ===
        this.method_37063(new class_357(
                centerX - BUTTON_WIDTH / 2, currentY,
                BUTTON_WIDTH, BUTTON_HEIGHT,
                class_2561.method_43470("Targeting Radius: " + (int) tempRadius),
                (tempRadius - 10.0) / (TabTargetConfig.MAX_TARGETING_RADIUS - 10.0)  // Normalize to 0-1
        ) {
            @Override
            protected void method_25346() {
                // The int cast truncates rather than rounds, so a radius of 16.9 is shown as 16.
                this.method_25355(class_2561.method_43470("Targeting Radius: " + (int) tempRadius));
            }

            @Override
            protected void method_25344() {
                // Map slider value (0-1) to (10-32) range
                tempRadius = 10.0 + (this.field_22753 * (TabTargetConfig.MAX_TARGETING_RADIUS - 10.0));
                // Config is updated on every slider movement, but it is only written to disk when
                // Save & Close runs.
                config.targetingRadius = tempRadius;
            }
        });
        currentY += SPACING;

        // === Flick Deselect Toggle ===
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Flick to Break Lock: " + (config.enableFlickDeselect ? "§aOn" : "§7Off")),
            button -> {
                config.enableFlickDeselect = !config.enableFlickDeselect;
                button.method_25355(class_2561.method_43470("Flick to Break Lock: " + (config.enableFlickDeselect ? "§aOn" : "§7Off")));
            }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Flick Sensitivity Slider ===
        this.method_37063(new class_357(
            centerX - BUTTON_WIDTH / 2, currentY,
            BUTTON_WIDTH, BUTTON_HEIGHT,
            class_2561.method_43470("Flick Sensitivity: " + getFlickSensitivityLabel(tempFlickThreshold)),
            // Invert the slider: lower threshold = higher sensitivity
            // Map 5-50 to 1.0-0.0
            (1.0 - ((tempFlickThreshold - 5.0f) / 45.0))
        ) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470("Flick Sensitivity: " + getFlickSensitivityLabel(tempFlickThreshold)));
            }

            @Override
            protected void method_25344() {
                // Invert: higher slider = lower threshold
                tempFlickThreshold = 50.0f - (float)(this.field_22753 * 45.0f);
                // Clamp to valid range
                tempFlickThreshold = Math.max(5.0f, Math.min(50.0f, tempFlickThreshold));
                config.flickDeselectThreshold = tempFlickThreshold;
            }
        });
        // The extra 10 px separates the navigation and action buttons from the setting rows above.
        currentY += SPACING + 10;

        // === Colors Screen Button ===
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Colors..."),
            button -> {
                // Passing this screen as the parent makes the sub-screen return here when it
                // closes; with no field_22787 the click does nothing.
                if (field_22787 != null) {
                    field_22787.method_1507(new TabTargetColorsScreen(this));
                }
            }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Target Priority Screen Button ===
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Target Priority..."),
            button -> {
                if (field_22787 != null) {
                    field_22787.method_1507(new TabTargetPriorityScreen(this));
                }
            }
        ).method_46434(centerX - BUTTON_WIDTH / 2, currentY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        currentY += SPACING;

        // === Done Button ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§aSave & Close"),
                button -> {
                    // Saving first persists every in-memory edit made on this screen, and only
                    // then does method_25419 return to the parent.
                    TabTargetConfig.save();
                    method_25419();
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2 - 52, currentY, 100, BUTTON_HEIGHT).method_46431());

        // === Reset Button ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§cReset Defaults"),
                button -> {
                    resetToDefaults();
                    // A rebuild is needed because every label and slider position was computed
                    // from config when its widget was created.
                    method_41843();  // Refresh UI
                }
        ).method_46434(centerX - 50, currentY, 100, BUTTON_HEIGHT).method_46431());

        // === Cancel Button ===
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Cancel"),
                button -> method_25419()
        ).method_46434(centerX + BUTTON_WIDTH / 2 - 100 + 52, currentY, 100, BUTTON_HEIGHT).method_46431());
    }

    /**
     * Positions 1 to 4 map to the four corners; any other value, including the default 0, maps to
     * "Top-Center".
     */
    private String getHudPositionName(int position) {
        return switch (position) {
            case 1 -> "Top-Left";
            case 2 -> "Top-Right";
            case 3 -> "Bottom-Left";
            case 4 -> "Bottom-Right";
            default -> "Top-Center";
        };
    }

    /**
     * Each band includes its upper bound: 10 gives Very High, 20 gives High, 25 gives Medium, 40
     * gives Low and 45 gives Very Low.
     */
    private String getFlickSensitivityLabel(float threshold) {
        // Convert threshold to friendly sensitivity label
        // Lower threshold = more sensitive
        if (threshold <= 10) return "§cVery High";
        if (threshold <= 20) return "§6High";
        if (threshold <= 30) return "§eMedium";
        if (threshold <= 40) return "§aLow";
        return "§7Very Low";
    }

    /**
     * Writes fixed values directly into the shared config without saving, so they persist only if
     * Save & Close follows. Fields that no control on this screen shows, such as pitch limits and
     * crosshair styling, are reset too.
     */
    private void resetToDefaults() {
        config.enabled = true;
        config.targetingRadius = 16.0;
        config.lockCameraOnTarget = true;
        config.cameraLockStrength = 0.15;
        config.showTargetIndicator = false;
        config.targetIndicatorColor = 0xFFFF4444;
        config.pvpMode = false;
        config.targetPlayers = true;
        config.autoAimAttacks = true;
        config.showTargetHud = true;
        config.hudPosition = 0;

        // Reset third-person camera offset
        config.enableThirdPersonCameraOffset = true;
        config.cameraShoulderSide = 1;        // Right shoulder
        config.cameraShoulderOffset = 0.9f;
        config.cameraVerticalOffset = 0.15f;

        // Reset third-person crosshair
        config.showThirdPersonCrosshair = true;
        config.thirdPersonCrosshairColor = 0xFFFF4444;
        config.thirdPersonCrosshairLockedColor = 0xFFFF0000;
        config.thirdPersonCrosshairStyle = "default";
        config.thirdPersonCrosshairSize = 8.0f;

        // Reset accurate targeting settings
        config.targetAimHeight = 0.75f;
        config.targetLockYawOffset = 5.0f;
        config.minPitchLimit = -55.0f;
        config.maxPitchLimit = 75.0f;
        config.thirdPersonCameraPitchCeiling = -10.0f; // Limit third-person camera up tilt
        config.cameraZoomOutPerDegree = 0.15f;
        config.maxCameraZoomOut = 6.0f;           // Maximum additional zoom

        // Reset flick deselect settings
        config.enableFlickDeselect = true;
        config.flickDeselectThreshold = 20.0f;
        config.flickDeselectTicks = 2;

        // Reset first-person targeting settings
        config.enableFirstPersonCameraLock = false;
        config.showFirstPersonTargetIndicator = true;
        config.firstPersonIndicatorColor = 0xFFFF4444;
        config.firstPersonIndicatorSize = 12.0f;
        config.showFirstPersonTargetDistance = true;

        // Reset priority presets
        config.priorityPresets = new ArrayList<>();
        config.activePriorityPresetIndex = 0;

        // Update temp values for UI
        tempRadius = config.targetingRadius;
        tempHudPosition = config.hudPosition;
        tempFlickThreshold = config.flickDeselectThreshold;
    }

    @Override
    protected void method_41843() {
        // Existing widgets are cleared before method_25426 runs again; without this the rebuild
        // would stack a second set of controls over the first.
        this.method_37067();
        this.method_25426();
    }

    /**
     * Drawing order matters: the full-screen fill goes first, then the title at y 15 and the key
     * hint at y 28, and super draws the widgets on top last.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw background
        CrossVersionFill.fill(context, 0, 0, this.field_22789, this.field_22790, 0xFF1A1A1A);

        // Draw title
        CrossVersionText.drawCenteredText(context, field_22793,
                this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        // Draw keybind hint
        String toggleKey = TabTargetKeybinds.getToggleSystemKey().method_16007().getString();
        String configKey = TabTargetKeybinds.getOpenConfigKey().method_16007().getString();
        CrossVersionText.drawCenteredText(context, field_22793,
                class_2561.method_43470("§7Press " + toggleKey + " to toggle system, " + configKey + " to open this screen"),
                this.field_22789 / 2, 28, 0xAAAAAA);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // With no field_22787 nothing happens, and the screen stays open.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // method_25394 fills the background before its own text; the base render calls this hook
        // after that text, so it draws nothing here.
    }

    @Override
    public boolean method_25421() {
        return false; // Don't pause the game
    }
}
