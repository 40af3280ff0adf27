/*
 * Checks that BalrogConfig.load reads config/tota_balrog/balrog.json under the directory named by
 * the tota.gameDir system property, and writes defaults there on first use. Save followed by load
 * must round-trip every setting. Loading also pushes the difficulty and scaling flag into
 * BalrogDifficulty's static state, so each test uses a fresh temporary folder and resets that
 * state afterwards. An invalid difficulty name drops only that key, while broken JSON, wrong value
 * types or an unusable folder drop the whole file.
 */
package com.rendavo.tota.modules.balrog.config;

import static com.rendavo.tota.modules.balrog.config.BalrogDifficulty.Difficulty.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BalrogConfigTest {
    @TempDir
    Path gameDir;
    Path file;

    @BeforeEach
    void useTempGameDir() {
        // Set before every load so the config path resolves inside this test's own temporary
        // directory.
        System.setProperty("tota.gameDir", gameDir.toString());
        file = gameDir.resolve("config/tota_balrog/balrog.json");
    }

    @AfterEach
    void reset() {
        BalrogDifficulty.setDifficulty(NORMAL);
        BalrogDifficulty.setMultiplayerScaling(true);
    }

    private static void assertDefaults(BalrogConfig c) {
        assertEquals(NORMAL, c.getDifficulty());
        assertTrue(c.isMultiplayerScaling());
        assertEquals(50, c.getArenaRadius());
        assertTrue(c.isFallDamageEnabled());
        assertTrue(c.isArenaWarningsEnabled());
        assertEquals(8, c.getMaxPlayersForRecommendation());
    }

    @Test
    void firstLoadWritesTheDefaultsToTheGameDir() throws Exception {
        BalrogConfig config = BalrogConfig.load();

        assertDefaults(config);
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals("NORMAL", json.get("difficulty").getAsString());
        assertTrue(json.get("multiplayer_scaling").getAsBoolean());
        assertEquals(50, json.get("arena_radius").getAsInt());
        assertTrue(json.get("enable_fall_damage").getAsBoolean());
        assertTrue(json.get("enable_arena_warnings").getAsBoolean());
        assertEquals(8, json.get("max_players_for_recommendation").getAsInt());
    }

    @Test
    void savedValuesLoadBackAndDriveTheDifficultyScaling() {
        BalrogConfig config = BalrogConfig.load();
        config.setDifficulty(HARD);
        config.setMultiplayerScaling(false);
        config.setArenaRadius(75);
        config.setFallDamageEnabled(false);
        config.setArenaWarningsEnabled(false);
        config.save();
        // Clearing the static state here means the HARD level and scaling-off flag checked below
        // can only come from the reload.
        BalrogDifficulty.setDifficulty(NORMAL);
        BalrogDifficulty.setMultiplayerScaling(true);

        BalrogConfig loaded = BalrogConfig.load();
        assertEquals(HARD, loaded.getDifficulty());
        assertFalse(loaded.isMultiplayerScaling());
        assertEquals(75, loaded.getArenaRadius());
        assertFalse(loaded.isFallDamageEnabled());
        assertFalse(loaded.isArenaWarningsEnabled());
        assertEquals(HARD, BalrogDifficulty.getDifficulty());
        // With scaling off, 4 players still give HARD's bare 1.6 rather than 1.6 * 1.45.
        assertEquals(1.6f, BalrogDifficulty.getHealthMultiplier(4), 1e-5f, "scaling off after load");
    }

    @Test
    void missingKeysAndAnInvalidDifficultyKeepTheDefaults() throws Exception {
        Files.createDirectories(file.getParent());
        // Lower-case "hard" is not accepted as a difficulty name, so NORMAL is kept, while the
        // valid arena_radius of 30 still applies and absent keys keep their defaults.
        Files.writeString(file, "{\"difficulty\": \"hard\", \"arena_radius\": 30}");

        BalrogConfig config = BalrogConfig.load();
        assertEquals(NORMAL, config.getDifficulty());
        assertEquals(30, config.getArenaRadius());
        assertTrue(config.isMultiplayerScaling());
        assertEquals(8, config.getMaxPlayersForRecommendation());
    }

    @Test
    void unreadableOrUnwritableFilesFallBackToDefaults() throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"difficulty\": \"HARD\", ");
        assertDefaults(BalrogConfig.load());
        // A wrongly typed value, a null value or a top-level array each reset every setting, even
        // the otherwise valid HARD.
        for (String wrong : new String[] {"{\"difficulty\": \"HARD\", \"arena_radius\": \"wide\"}", "{\"multiplayer_scaling\": null}", "[]"}) {
            Files.writeString(file, wrong);
            assertDefaults(BalrogConfig.load());
        }

        Files.delete(file);
        Files.delete(file.getParent());
        // A plain file now sits where the config folder belongs, so the folder cannot be created;
        // load must still return defaults and leave that file as it is.
        Files.writeString(file.getParent(), "a file where the config folder should be");
        assertDefaults(BalrogConfig.load());
        assertFalse(Files.isDirectory(file.getParent()));
    }
}
