/*
 * Exercises TabTargetConfig: get() lazily loads one shared instance from
 * config/tota_targeting/tab_target.json under tota.gameDir, load() replaces it, and loading
 * repairs out-of-range values. The four @Order tests share a static temporary directory, file and
 * instance, so they run in sequence, and the first must be the first to call get(). Under JUnit's
 * order-annotation orderer, the unordered tests run after them on instances built with new. Those
 * tests cover preset cycling and copying, priority lookup by active preset and PvP mode, and
 * crosshair style cycling.
 */
package com.rendavo.tota.modules.targeting.client.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig.TargetCategoryRule;
import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig.TargetPriorityPreset;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The config path is fixed when the class loads, so the game dir is set before that. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TabTargetConfigTest {
    @TempDir
    static Path gameDir;
    static Path file;

    @BeforeAll
    static void useTempGameDir() {
        System.setProperty("tota.gameDir", gameDir.toString());
        file = gameDir.resolve("config/tota_targeting/tab_target.json");
    }

    /**
     * Writes raw JSON to the config file, reloads it, and returns the new shared instance.
     */
    private static TabTargetConfig loadFrom(String json) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        TabTargetConfig.load();
        return TabTargetConfig.get();
    }

    private static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static Map<String, Integer> priorities(Map<String, TargetCategoryRule> rules) {
        return Map.of("boss", rules.get("boss").priority, "hostile", rules.get("hostile").priority,
                "neutral", rules.get("neutral").priority, "passive", rules.get("passive").priority,
                "player", rules.get("player").priority);
    }

    @Test
    @Order(1)
    void firstUseLoadsOnceAndWritesDefaultsWithFourPresets() throws IOException {
        // No load has run yet, so this get() loads, finds no file and writes the defaults; the
        // second call must return the same object.
        TabTargetConfig config = TabTargetConfig.get();
        assertSame(config, TabTargetConfig.get());
        assertTrue(Files.exists(file));

        JsonObject json = saved();
        assertEquals(16.0, json.get("targetingRadius").getAsDouble());
        assertEquals(4, json.getAsJsonArray("priorityPresets").size());

        List<TargetPriorityPreset> presets = config.priorityPresets;
        assertEquals(List.of("Default", "Custom 1", "Custom 2", "Custom 3"),
                presets.stream().map(p -> p.name).toList());
        assertEquals(List.of(true, false, false, false), presets.stream().map(p -> p.builtIn).toList());
        // All four presets start equal and only the first is built in; normal mode ranks boss
        // first and PvP mode ranks player first.
        Map<String, Integer> normal = Map.of("boss", 0, "hostile", 1, "neutral", 2, "passive", 3, "player", 4);
        Map<String, Integer> pvp = Map.of("player", 0, "boss", 1, "hostile", 2, "neutral", 3, "passive", 4);
        for (TargetPriorityPreset p : presets) {
            assertEquals(normal, priorities(p.normal), p.name);
            assertEquals(pvp, priorities(p.pvp), p.name);
        }
    }

    @Test
    @Order(2)
    void loadRepairsOutOfRangeValuesAndEmptyFiles() throws IOException {
        // The radius is clamped to 1..32, an unknown or null crosshair style becomes "default",
        // and a preset index outside 0..3 becomes 0; a shoulder side of -1 is kept.
        TabTargetConfig c = loadFrom("{\"targetingRadius\": 50, \"thirdPersonCrosshairStyle\": \"huge\","
                + " \"activePriorityPresetIndex\": 4}");
        assertEquals(32.0, c.targetingRadius);
        assertEquals("default", c.thirdPersonCrosshairStyle);
        assertEquals(0, c.activePriorityPresetIndex);

        c = loadFrom("{\"targetingRadius\": 0.5, \"thirdPersonCrosshairStyle\": null,"
                + " \"activePriorityPresetIndex\": -1, \"cameraShoulderSide\": -1}");
        assertEquals(1.0, c.targetingRadius);
        assertEquals("default", c.thirdPersonCrosshairStyle);
        assertEquals(0, c.activePriorityPresetIndex);
        assertEquals(-1, c.cameraShoulderSide);

        // A "NaN" radius falls back to the default 16 instead of being clamped, while a valid
        // style and index are kept.
        c = loadFrom("{\"targetingRadius\": \"NaN\", \"thirdPersonCrosshairStyle\": \"dot\","
                + " \"activePriorityPresetIndex\": 3}");
        assertEquals(16.0, c.targetingRadius);
        assertEquals("dot", c.thirdPersonCrosshairStyle);
        assertEquals(3, c.activePriorityPresetIndex);

        // An empty file and truncated JSON both yield a complete default config, never null.
        c = loadFrom("");
        assertNotNull(c);
        assertEquals(16.0, c.targetingRadius);
        assertEquals(4, c.priorityPresets.size());

        c = loadFrom("{\"enabled\": false, ");
        assertNotNull(c, "malformed JSON falls back to the defaults");
        assertTrue(c.enabled);
    }

    @Test
    @Order(3)
    void legacyOrderSeedsTheDefaultPresetButSavedPresetsAreKept() throws IOException {
        // The old targetPriority list ranks player 0 and boss 1, gives unlisted categories 0, and
        // is copied into every preset; the first and last presets are checked here.
        TabTargetConfig c = loadFrom("{\"targetPriority\": [\"player\", \"boss\"]}");
        Map<String, Integer> seeded = Map.of("player", 0, "boss", 1, "hostile", 0, "neutral", 0, "passive", 0);
        assertEquals(seeded, priorities(c.priorityPresets.get(0).normal));
        assertEquals(seeded, priorities(c.priorityPresets.get(3).normal));

        // Saved presets replace the defaults outright. With only one preset, index 1 is out of
        // range and is reset to 0, and the disabled boss rule ranks as Integer.MAX_VALUE.
        c = loadFrom("{\"activePriorityPresetIndex\": 1, \"priorityPresets\": [{\"name\": \"Mine\","
                + " \"normal\": {\"boss\": {\"enabled\": false, \"priority\": 3}}}]}");
        assertEquals(List.of("Mine"), c.priorityPresets.stream().map(p -> p.name).toList());
        assertEquals(0, c.activePriorityPresetIndex);
        assertEquals(Integer.MAX_VALUE, c.getPriorityIndex("boss"));
    }

    @Test
    @Order(4)
    void savingClampsAndTogglesPersist() throws IOException {
        // Deleting the file makes load start from defaults rather than from the previous test's
        // saved presets.
        Files.deleteIfExists(file);
        TabTargetConfig.load();
        TabTargetConfig c = TabTargetConfig.get();
        // Set directly, so the 100 is clamped only when the toggles write the file, where it shows
        // as 32.
        c.targetingRadius = 100;
        c.toggle();
        c.toggleShoulderSide();
        c.toggleBuildMode();

        JsonObject json = saved();
        assertEquals(32.0, json.get("targetingRadius").getAsDouble());
        assertFalse(json.get("enabled").getAsBoolean());
        assertEquals(-1, json.get("cameraShoulderSide").getAsInt());
        assertTrue(json.get("buildMode").getAsBoolean());

        // Reloading builds a new instance whose enabled and buildMode values come from the file
        // just written.
        TabTargetConfig.load();
        assertNotSame(c, TabTargetConfig.get());
        assertFalse(TabTargetConfig.get().enabled);
        assertTrue(TabTargetConfig.get().buildMode);
    }

    @Test
    void presetsCycleAndCopiesAreIndependent() {
        TabTargetConfig c = new TabTargetConfig();
        for (int expected : new int[] {1, 2, 3, 0}) {
            c.cycleActivePriorityPreset();
            assertEquals(expected, c.activePriorityPresetIndex);
        }

        // false selects a preset's normal map and true its PvP map; edits to preset 1 leave
        // presets 0 and 2 untouched.
        c.getOrCreateRule(1, false, "boss").priority = 9;
        c.getOrCreateRule(1, true, "player").enabled = false;
        assertEquals(0, c.getOrCreateRule(0, false, "boss").priority);
        assertTrue(c.getOrCreateRule(2, true, "player").enabled);

        // Reset gives preset 1 copies of the default rules, so later edits do not reach preset 0;
        // an index of 4 is ignored.
        c.resetPriorityPresetToDefault(1);
        assertEquals(0, c.getOrCreateRule(1, false, "boss").priority);
        assertTrue(c.getOrCreateRule(1, true, "player").enabled);
        c.getOrCreateRule(1, false, "boss").priority = 5;
        assertEquals(0, c.getOrCreateRule(0, false, "boss").priority, "reset copies, not shares");
        assertDoesNotThrow(() -> c.resetPriorityPresetToDefault(4));

        // An index outside the preset list yields null, while an unknown category in a valid
        // preset creates an enabled rule of priority 0 and stores it in that preset's map.
        assertNull(c.getOrCreateRule(4, false, "boss"));
        assertNull(c.getOrCreateRule(-1, false, "boss"));
        TargetCategoryRule made = c.getOrCreateRule(0, false, "dragon");
        assertSame(made, c.priorityPresets.get(0).normal.get("dragon"));
        assertTrue(made.enabled);
        assertEquals(0, made.priority);
    }

    @Test
    void priorityAndEnabledFollowTheActivePresetAndMode() {
        TabTargetConfig c = new TabTargetConfig();
        assertEquals(1, c.getPriorityIndex("hostile"));
        assertTrue(c.isCategoryEnabled("unknown"));

        // A disabled rule ranks as Integer.MAX_VALUE and reports its category as off.
        c.getOrCreateRule(0, false, "hostile").enabled = false;
        assertEquals(Integer.MAX_VALUE, c.getPriorityIndex("hostile"));
        assertFalse(c.isCategoryEnabled("hostile"));

        // PvP mode reads the PvP map, where hostile is still enabled and player ranks 0.
        c.pvpMode = true;
        assertTrue(c.isCategoryEnabled("hostile"));
        assertEquals(0, c.getPriorityIndex("player"));

        c.cycleActivePriorityPreset();
        c.getOrCreateRule(1, true, "player").priority = 7;
        assertEquals(7, c.getPriorityIndex("player"));

        // With no active preset, every category counts as enabled but each ranks as
        // Integer.MAX_VALUE.
        c.activePriorityPresetIndex = 9;
        assertNull(c.getActivePriorityPreset());
        assertTrue(c.isCategoryEnabled("player"));
        assertEquals(Integer.MAX_VALUE, c.getPriorityIndex("player"));
    }

    @Test
    void crosshairStylesCycleThroughTheKnownSetWithLabels() {
        TabTargetConfig c = new TabTargetConfig();
        // Starting from "default", cycling visits these styles in order and wraps back to
        // "default".
        List<String> styles = List.of("small_crosshair", "fine_crosshair", "dot", "small_dot", "default");
        List<String> labels = List.of("Small Crosshair", "Fine Crosshair", "Dot", "Small Dot", "Default");
        for (int i = 0; i < styles.size(); i++) {
            c.cycleThirdPersonCrosshairStyle();
            assertEquals(styles.get(i), c.thirdPersonCrosshairStyle);
            assertEquals(labels.get(i), c.getThirdPersonCrosshairStyleLabel());
        }
        // A null style is labelled Default and cycles like "default", while an unknown style
        // cycles to "default".
        c.thirdPersonCrosshairStyle = null;
        assertEquals("Default", c.getThirdPersonCrosshairStyleLabel());
        c.cycleThirdPersonCrosshairStyle();
        assertEquals("small_crosshair", c.thirdPersonCrosshairStyle);
        c.thirdPersonCrosshairStyle = "huge";
        c.cycleThirdPersonCrosshairStyle();
        assertEquals("default", c.thirdPersonCrosshairStyle);
    }
}
