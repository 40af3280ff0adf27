/*
 * Holds the client-side tab-targeting settings as one lazily loaded shared instance, stored as
 * pretty-printed JSON under the Fabric config directory. get() triggers load() on first use.
 * load() either reads the file through Gson or creates defaults and writes them, then
 * clampValues() fixes the radius, crosshair style and preset index. Priority presets keep
 * per-category rules for normal and PVP mode. Lookups read the active preset for the current
 * pvpMode and insert missing category rules on demand. The toggle methods flip a field and save
 * right away.
 */
package com.rendavo.tota.modules.targeting.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class TabTargetConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once at class initialisation to <config dir>/tota_targeting/tab_target.json; save()
     * creates the tota_targeting folder if needed.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("tota_targeting").resolve("tab_target.json");

    // Singleton instance
    private static TabTargetConfig INSTANCE;

    /**
     * Upper bound used by clampValues, which keeps targetingRadius in [1.0, 32.0].
     */
    public static final double MAX_TARGETING_RADIUS = 32.0;

    // === Core Settings ===
    public boolean enabled = true;
    public double targetingRadius = 16.0;
    public boolean lockCameraOnTarget = true;
    public double cameraLockStrength = 0.08;
    public boolean requireLineOfSight = false;
    public boolean pvpMode = false;
    public boolean targetPlayers = true;
    public boolean autoAimAttacks = true;
    /**
     * Ordered category list whose positions become rule priorities only when ensurePriorityPresets
     * builds the Default preset, e.g. "boss" gets 0 and "player" gets 4.
     */
    public List<String> targetPriority = new ArrayList<>(List.of(
            "boss", "hostile", "neutral", "passive", "player"));
    /**
     * PVP counterpart of targetPriority, read the same way, so "player" gets priority 0 here.
     */
    public List<String> pvpTargetPriority = new ArrayList<>(List.of(
            "player", "boss", "hostile", "neutral", "passive"));

    /**
     * A new rule starts enabled with priority 0, so any category created on demand ties with the
     * top-ranked category.
     */
    public static class TargetCategoryRule {
        public boolean enabled = true;
        public int priority = 0; // lower = higher priority
    }

    public static class TargetPriorityPreset {
        public String name = "Custom";
        public boolean builtIn = false;

        // Independent rules for normal and PVP mode.
        public Map<String, TargetCategoryRule> normal = new HashMap<>();
        public Map<String, TargetCategoryRule> pvp = new HashMap<>();
    }

    /**
     * Empty or null after loading an older file; ensurePriorityPresets then fills it with Default
     * plus three custom presets.
     */
    public List<TargetPriorityPreset> priorityPresets = new ArrayList<>();
    /**
     * Index into priorityPresets; clampValues resets it to 0 when it falls outside the list.
     */
    public int activePriorityPresetIndex = 0;

    public List<String> excludedEntities = new ArrayList<>(List.of(
            "minecraft:armor_stand", "minecraft:item_frame", "minecraft:glow_item_frame", "minecraft:painting"
    ));

    // === UI & Camera Settings ===
    public boolean showTargetIndicator = false;
    public int targetIndicatorColor = 0xFFFF4444;
    public boolean showTargetHud = true;
    public int hudPosition = 0;
    public boolean enableThirdPersonCameraOffset = true;
    /**
     * Flipped by negation in toggleShoulderSide, so 1 and -1 swap while 0 would stay 0.
     */
    public int cameraShoulderSide = 1;
    public float cameraShoulderOffset = 0.9f;
    public float cameraVerticalOffset = 0.15f;

    // Third-person crosshair
    public boolean showThirdPersonCrosshair = true;
    public int thirdPersonCrosshairColor = 0xFFFF4444;
    public int thirdPersonCrosshairLockedColor = 0xFFFF0000;
    /**
     * Must be one of the five names accepted by isValidCrosshairStyle; anything else becomes
     * "default" on load or save.
     */
    public String thirdPersonCrosshairStyle = "default";

    public float thirdPersonCrosshairSize = 8.0f;

    // First-person settings
    public boolean enableFirstPersonCameraLock = false;
    public boolean showFirstPersonTargetIndicator = true;
    public int firstPersonIndicatorColor = 0xFFFF4444;
    public float firstPersonIndicatorSize = 8.0f;
    public boolean showFirstPersonTargetDistance = true;

    // === HUD Colors ===
    public int targetHudBackgroundColor = 0xAA000000;
    public int targetHudBorderColor = 0xFF404040;
    public int targetHudTextColor = 0xFFFFFFFF;
    public int targetHudDistanceTextColor = 0xFFAAAAAA;
    public int targetHudLockIconColor = 0xFFFFAA00;
    public int targetHudWarningTextColor = 0xFFFF4444;
    public int targetHudHealthBackgroundColor = 0xFF333333;
    public int targetHudHealthDefaultColor = 0xFFDD3333;
    public int targetHudHealthPlayerColor = 0xFF33AA33;
    public int targetHudHealthBossColor = 0xFFAA33DD;
    public int targetHudCategoryBossColor = 0xFFAA33DD;
    public int targetHudCategoryPlayerColor = 0xFF33AAFF;
    public int targetHudCategoryHostileColor = 0xFFDD3333;
    public int targetHudCategoryNeutralColor = 0xFFFFAA00;
    public int targetHudCategoryPassiveColor = 0xFF33DD33;
    public int targetHudCategoryDefaultColor = 0xFFAAAAAA;

    // === Advanced Position Settings ===
    public float targetAimHeight = 0.75f;
    public float targetLockYawOffset = 5.0f;
    public float minPitchLimit = -55f;
    public float maxPitchLimit = 75f;
    public float thirdPersonCameraPitchCeiling = -10f;

    public float cameraZoomOutPerDegree = 0.15f;
    public float maxCameraZoomOut = 6.0f;

    public float jitterThresholdDegrees = 2.0f;
    public float jitterSmoothingFactor = 0.4f;
    public float crosshairSmoothingFactor = 0.5f;

    public float cameraSmoothingFactor = 0.0f;
    public float strafeSmoothingFactor = 0.0f;
    public float cameraTransitionSpeed = 1.0f;

    // Flick deselect
    public boolean enableFlickDeselect = true;
    public float flickDeselectThreshold = 20.0f;
    public int flickDeselectTicks = 2;

    // Entity prioritization
    public boolean prioritizeAimedEntity = true;

    // === Auto-Target Settings ===
    public boolean autoTargetOnDeath = true;
    public double autoTargetRadius = 0.0;

    public int autoTargetMode = 0;

    /**
     * Still a public field, so Gson keeps reading and writing it.
     */
    @Deprecated
    public boolean autoTargetHostilesOnly = true;

    public boolean buildMode = false;

    /**
     * The first call loads from disk, and later calls return the same object; there is no locking
     * around the lazy check.
     */
    public static TabTargetConfig get() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    /**
     * A missing file yields defaults that are saved at once, and save() clamps first, so the new
     * file already contains the four presets.
     */
    public static void load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                // Gson builds the object through its no-argument constructor, so keys absent from
                // the JSON keep the initialiser defaults above.
                INSTANCE = GSON.fromJson(json, TabTargetConfig.class);
                // Gson returns null for empty or whitespace-only content, which is treated like a
                // missing file but not written back.
                if (INSTANCE == null) {
                    INSTANCE = new TabTargetConfig();
                }
            } else {
                INSTANCE = new TabTargetConfig();
                save();
            }
            // Runs on both branches so a hand-edited file with out-of-range values is normalised
            // in memory.
            INSTANCE.clampValues();
        } catch (IOException | JsonParseException e) {
            System.err.println("[TOTA Core] Failed to load tab target config: " + e.getMessage());
            INSTANCE = new TabTargetConfig();
            INSTANCE.clampValues();
        }
    }

    /**
     * Clamps before serialising so the file holds the same normalised values as memory.
     */
    public static void save() {
        try {
            if (INSTANCE != null) {
                INSTANCE.clampValues();
            }

            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            System.err.println("[TOTA Core] Failed to save tab target config: " + e.getMessage());
        }
    }

    private void clampValues() {
        // Math.min and Math.max pass NaN through, so non-finite values are reset first; afterwards
        // 50.0 becomes 32.0 and 0.5 becomes 1.0.
        if (!Double.isFinite(targetingRadius)) {
            targetingRadius = 16.0;
        }
        targetingRadius = Math.max(1.0, Math.min(MAX_TARGETING_RADIUS, targetingRadius));

        if (thirdPersonCrosshairStyle == null || !isValidCrosshairStyle(thirdPersonCrosshairStyle)) {
            thirdPersonCrosshairStyle = "default";
        }

        // Must run before the index check so the index is compared with the filled list's size.
        ensurePriorityPresets();
        if (activePriorityPresetIndex < 0 || activePriorityPresetIndex >= priorityPresets.size()) {
            activePriorityPresetIndex = 0;
        }
    }

    /**
     * Cycles default, small_crosshair, fine_crosshair, dot, small_dot, then back to default; an
     * unknown value restarts at "default". It does not save.
     */
    public void cycleThirdPersonCrosshairStyle() {
        String current = thirdPersonCrosshairStyle == null ? "default" : thirdPersonCrosshairStyle;
        String next = switch (current) {
            case "default" -> "small_crosshair";
            case "small_crosshair" -> "fine_crosshair";
            case "fine_crosshair" -> "dot";
            case "dot" -> "small_dot";
            default -> "default";
        };
        thirdPersonCrosshairStyle = next;
    }

    /**
     * Display text for the current style; null or unknown values show "Default".
     */
    public String getThirdPersonCrosshairStyleLabel() {
        String style = thirdPersonCrosshairStyle == null ? "default" : thirdPersonCrosshairStyle;
        return switch (style) {
            case "small_crosshair" -> "Small Crosshair";
            case "fine_crosshair" -> "Fine Crosshair";
            case "dot" -> "Dot";
            case "small_dot" -> "Small Dot";
            default -> "Default";
        };
    }

    /**
     * Case-sensitive and expects a non-null argument, which clampValues checks beforehand; the
     * list must match the switch in cycleThirdPersonCrosshairStyle.
     */
    private boolean isValidCrosshairStyle(String style) {
        return style.equals("default")
                || style.equals("small_crosshair")
                || style.equals("fine_crosshair")
                || style.equals("dot")
                || style.equals("small_dot");
    }

    /**
     * Out-of-range indexes give null instead of throwing, and callers treat null as "no preset".
     */
    public TargetPriorityPreset getPriorityPreset(int index) {
        ensurePriorityPresets();
        if (index >= 0 && index < priorityPresets.size()) {
            return priorityPresets.get(index);
        }
        return null;
    }

    public TargetPriorityPreset getActivePriorityPreset() {
        return getPriorityPreset(activePriorityPresetIndex);
    }

    public void cycleActivePriorityPreset() {
        ensurePriorityPresets();
        if (priorityPresets.isEmpty()) {
            activePriorityPresetIndex = 0;
            return;
        }
        // Wraps around: with four presets, index 3 becomes 0.
        activePriorityPresetIndex = (activePriorityPresetIndex + 1) % priorityPresets.size();
    }

    /**
     * Replaces the target's rules with fresh copies of preset 0's rules; the target's name and
     * builtIn flag are kept. Resetting preset 0 copies it onto itself.
     */
    public void resetPriorityPresetToDefault(int presetIndex) {
        ensurePriorityPresets();
        TargetPriorityPreset def = getPriorityPreset(0);
        TargetPriorityPreset target = getPriorityPreset(presetIndex);
        if (def == null || target == null) {
            return;
        }
        target.normal = copyRules(def.normal);
        target.pvp = copyRules(def.pvp);
    }

    /**
     * Mutates the preset: an unknown category gets a default rule (enabled, priority 0) that is
     * stored in the map and written on the next save.
     */
    public TargetCategoryRule getOrCreateRule(int presetIndex, boolean forPvp, String category) {
        ensurePriorityPresets();
        TargetPriorityPreset preset = getPriorityPreset(presetIndex);
        if (preset == null) {
            return null;
        }
        Map<String, TargetCategoryRule> map = forPvp ? preset.pvp : preset.normal;
        TargetCategoryRule rule = map.get(category);
        if (rule == null) {
            rule = new TargetCategoryRule();
            map.put(category, rule);
        }
        return rule;
    }

    public boolean isCategoryEnabled(String category) {
        TargetPriorityPreset preset = getActivePriorityPreset();
        if (preset == null) {
            // With no active preset every category counts as enabled.
            return true;
        }
        TargetCategoryRule rule = getOrCreateRule(activePriorityPresetIndex, pvpMode, category);
        return rule == null || rule.enabled;
    }

    /**
     * Lower numbers rank higher. Disabled categories return Integer.MAX_VALUE so they sort last;
     * with the Default preset in normal mode "hostile" returns 1.
     */
    public int getPriorityIndex(String category) {
        TargetCategoryRule rule = getOrCreateRule(activePriorityPresetIndex, pvpMode, category);
        if (rule == null) {
            return Integer.MAX_VALUE;
        }
        return rule.enabled ? rule.priority : Integer.MAX_VALUE;
    }

    /**
     * Builds presets only when the list is empty, so later edits to targetPriority or
     * pvpTargetPriority do not change presets that already exist.
     */
    private void ensurePriorityPresets() {
        if (priorityPresets == null) {
            priorityPresets = new ArrayList<>();
        }
        if (priorityPresets.isEmpty()) {
            TargetPriorityPreset def = new TargetPriorityPreset();
            def.name = "Default";
            def.builtIn = true;
            def.normal = buildRulesFromLegacyOrder(targetPriority);
            def.pvp = buildRulesFromLegacyOrder(pvpTargetPriority);
            priorityPresets.add(def);
            // The custom presets start as deep copies of Default, so editing one leaves Default
            // unchanged.
            priorityPresets.add(makeCustomPresetFromDefault("Custom 1", def));
            priorityPresets.add(makeCustomPresetFromDefault("Custom 2", def));
            priorityPresets.add(makeCustomPresetFromDefault("Custom 3", def));
        }
    }

    private TargetPriorityPreset makeCustomPresetFromDefault(String name, TargetPriorityPreset def) {
        TargetPriorityPreset preset = new TargetPriorityPreset();
        preset.name = name;
        preset.builtIn = false;
        preset.normal = copyRules(def.normal);
        preset.pvp = copyRules(def.pvp);
        return preset;
    }

    /**
     * A category listed twice keeps its later index, e.g. ["boss","boss"] gives boss priority 1.
     * Known categories missing from the list are added enabled with priority 0.
     */
    private Map<String, TargetCategoryRule> buildRulesFromLegacyOrder(List<String> order) {
        Map<String, TargetCategoryRule> rules = new HashMap<>();
        for (int i = 0; i < order.size(); i++) {
            String cat = order.get(i);
            TargetCategoryRule rule = new TargetCategoryRule();
            rule.enabled = true;
            rule.priority = i;
            rules.put(cat, rule);
        }
        // Make sure every known category has a rule
        for (String cat : List.of("boss", "hostile", "neutral", "passive", "player")) {
            rules.computeIfAbsent(cat, k -> new TargetCategoryRule());
        }
        return rules;
    }

    /**
     * Copies each rule into a new object so the two presets share no rule instances, then adds any
     * missing known category with default values.
     */
    private Map<String, TargetCategoryRule> copyRules(Map<String, TargetCategoryRule> src) {
        Map<String, TargetCategoryRule> out = new HashMap<>();
        for (Map.Entry<String, TargetCategoryRule> e : src.entrySet()) {
            TargetCategoryRule r = new TargetCategoryRule();
            r.enabled = e.getValue().enabled;
            r.priority = e.getValue().priority;
            out.put(e.getKey(), r);
        }
        for (String cat : List.of("boss", "hostile", "neutral", "passive", "player")) {
            out.computeIfAbsent(cat, k -> new TargetCategoryRule());
        }
        return out;
    }

    /**
     * Persists at once through save(), which writes the shared instance.
     */
    public void toggle() {
        this.enabled = !this.enabled;
        save();
    }

    public void toggleShoulderSide() {
        // Swaps between 1 and -1 and saves immediately.
        cameraShoulderSide = -cameraShoulderSide;
        save();
    }

    public void toggleBuildMode() {
        // Flips build mode and writes the config at once, like the other toggles.
        buildMode = !buildMode;
        save();
    }
}
