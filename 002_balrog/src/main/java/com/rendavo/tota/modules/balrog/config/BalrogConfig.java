/*
 * Holds the Balrog boss settings as instance fields with defaults, reads them from a JSON file
 * under the game directory, and writes them back pretty-printed. load() starts from a default
 * instance, then either parses the existing file into it or writes the defaults out as a new file.
 * Parsing, and the difficulty and multiplayer-scaling setters, also push those two values into
 * BalrogDifficulty's static state, which the scaling math reads. The remaining settings live only
 * in this object and reach callers through its getters.
 */
package com.rendavo.tota.modules.balrog.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration system for the Balrog boss mechanics.
 * Loads from config/tota_balrog/balrog.json
 * Note: Default config is created on first load if file doesn't exist
 */
public class BalrogConfig {
    /**
     * Resolved against the game directory by getConfigPath, not against the process working
     * directory.
     */
    private static final String CONFIG_DIR = "config/tota_balrog";
    private static final String CONFIG_FILE = "balrog.json";

    /**
     * These defaults are what save() writes when no file exists and what load() returns after any
     * read error.
     */
    private BalrogDifficulty.Difficulty difficulty = BalrogDifficulty.Difficulty.NORMAL;
    private boolean multiplayerScaling = true;
    private int arenaRadius = 50;
    private boolean enableFallDamage = true;
    private boolean enableArenaWarnings = true;
    /**
     * Read, saved and exposed through a getter only; no setter changes it.
     */
    private int maxPlayersForRecommendation = 8;

    /**
     * Loads balrog config from file.
     * Creates default config if file doesn't exist.
     */
    public static BalrogConfig load() {
        // Defaults come first so any key missing from the file keeps its default, since
        // loadFromJson only overwrites keys that are present.
        BalrogConfig config = new BalrogConfig();

        try {
            Path configPath = getConfigPath();

            System.out.println("[BalrogConfig] Config path: " + configPath.toAbsolutePath());

            // In the missing-file branch loadFromJson is not run, so BalrogDifficulty is not
            // updated by this call.
            if (Files.exists(configPath)) {
                System.out.println("[BalrogConfig] Loading existing config file...");
                String json = Files.readString(configPath, StandardCharsets.UTF_8);
                config.loadFromJson(json);
                System.out.println("[BalrogConfig] Config loaded successfully");
            } else {
                System.out.println("[BalrogConfig] Config file not found, creating default config...");
                // save() catches its own IOException, so a failed write is logged there and load()
                // still returns the defaults.
                config.save();
                System.out.println("[BalrogConfig] Default config created at: " + configPath.toAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            // Malformed JSON, a wrongly typed or null value, or a non-object top level lands here
            // too; values read before the failure are dropped with the rest.
            System.err.println("[BalrogConfig] Error loading config: " + e.getMessage());
            e.printStackTrace();
            System.err.println("[BalrogConfig] Using default configuration");
            // The push into BalrogDifficulty happens at the end of loadFromJson, so an error
            // before it leaves BalrogDifficulty on whatever values it already held.
            config = new BalrogConfig();
        }

        return config;
    }

    /**
     * Saves config to file.
     */
    public void save() {
        try {
            Path configPath = getConfigPath();
            System.out.println("[BalrogConfig] Creating config directories at: " + configPath.getParent().toAbsolutePath());
            // Needed on first save because Files.writeString does not create parent directories;
            // it does nothing if they already exist.
            Files.createDirectories(configPath.getParent());

            JsonObject json = new JsonObject();
            // Difficulty is stored by constant name so valueOf can read it back; these keys must
            // match the ones read in loadFromJson.
            json.addProperty("difficulty", this.difficulty.name());
            json.addProperty("multiplayer_scaling", this.multiplayerScaling);
            json.addProperty("arena_radius", this.arenaRadius);
            json.addProperty("enable_fall_damage", this.enableFallDamage);
            json.addProperty("enable_arena_warnings", this.enableArenaWarnings);
            json.addProperty("max_players_for_recommendation", this.maxPlayersForRecommendation);

            String prettyJson = new GsonBuilder().setPrettyPrinting().create().toJson(json);
            // With default options the file is created or truncated, so the whole file is
            // replaced.
            Files.writeString(configPath, prettyJson, StandardCharsets.UTF_8);
            System.out.println("[BalrogConfig] Config saved successfully to: " + configPath.toAbsolutePath());
        } catch (IOException e) {
            System.err.println("[BalrogConfig] Error saving config: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Parses JSON string and loads config into this object.
     */
    private void loadFromJson(String jsonString) {
        JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();

        if (json.has("difficulty")) {
            try {
                // valueOf matches the exact constant name, so "hard" fails, is logged, and the
                // current difficulty is kept; "EPIC" loads as its own constant with NIGHTMARE's
                // multipliers. Only IllegalArgumentException is caught here; a value getAsString
                // cannot read goes to load's catch.
                this.difficulty = BalrogDifficulty.Difficulty.valueOf(json.get("difficulty").getAsString());
            } catch (IllegalArgumentException e) {
                System.err.println("[BalrogConfig] Invalid difficulty: " + json.get("difficulty"));
            }
        }
        if (json.has("multiplayer_scaling")) {
            // A string value is parsed by Gson with Boolean.parseBoolean, so "true" gives true and
            // "yes" gives false.
            this.multiplayerScaling = json.get("multiplayer_scaling").getAsBoolean();
        }
        if (json.has("arena_radius")) {
            // A value that is not a number makes the getter throw; load() then falls back to the
            // defaults.
            this.arenaRadius = json.get("arena_radius").getAsInt();
        }
        if (json.has("enable_fall_damage")) {
            this.enableFallDamage = json.get("enable_fall_damage").getAsBoolean();
        }
        if (json.has("enable_arena_warnings")) {
            this.enableArenaWarnings = json.get("enable_arena_warnings").getAsBoolean();
        }
        if (json.has("max_players_for_recommendation")) {
            // No range is enforced here; zero or negative values are kept as given.
            this.maxPlayersForRecommendation = json.get("max_players_for_recommendation").getAsInt();
        }

        // Apply loaded values to BalrogDifficulty
        BalrogDifficulty.setDifficulty(difficulty);
        // Only difficulty and multiplayer scaling are pushed into shared static state.
        BalrogDifficulty.setMultiplayerScaling(multiplayerScaling);
    }

    /**
     * Gets the config file path.
     */
    private static Path getConfigPath() {
        Path gameDir = FabricLoader.getInstance().getGameDir();
        // For example, a game directory G gives G/config/tota_balrog/balrog.json.
        return gameDir.resolve(CONFIG_DIR).resolve(CONFIG_FILE);
    }

    // Getters and setters

    public BalrogDifficulty.Difficulty getDifficulty() {
        return this.difficulty;
    }

    public void setDifficulty(BalrogDifficulty.Difficulty difficulty) {
        this.difficulty = difficulty;
        // Setters change this object and BalrogDifficulty only; save() must be called for the
        // change to survive the next load().
        BalrogDifficulty.setDifficulty(difficulty);
    }

    public boolean isMultiplayerScaling() {
        return this.multiplayerScaling;
    }

    public void setMultiplayerScaling(boolean enabled) {
        this.multiplayerScaling = enabled;
        BalrogDifficulty.setMultiplayerScaling(enabled);
    }

    public int getArenaRadius() {
        return this.arenaRadius;
    }

    public void setArenaRadius(int radius) {
        // Unlike difficulty and scaling, the radius is not pushed anywhere, and no range is
        // checked.
        this.arenaRadius = radius;
    }

    public boolean isFallDamageEnabled() {
        return this.enableFallDamage;
    }

    public void setFallDamageEnabled(boolean enabled) {
        this.enableFallDamage = enabled;
    }

    public boolean isArenaWarningsEnabled() {
        return this.enableArenaWarnings;
    }

    public void setArenaWarningsEnabled(boolean enabled) {
        this.enableArenaWarnings = enabled;
    }

    public int getMaxPlayersForRecommendation() {
        return this.maxPlayersForRecommendation;
    }

    /**
     * Returns a string representation for info/help command.
     */
    public static String getExampleConfig() {
        // Fixed text, not built from the current values; the quoted multipliers must be kept in
        // step with the Difficulty enum and BalrogDifficulty's formulas by hand.
        return """
        {
          "difficulty": "NORMAL",
          "multiplayer_scaling": true,
          "arena_radius": 50,
          "enable_fall_damage": true,
          "enable_arena_warnings": true,
          "max_players_for_recommendation": 8
        }

        Available difficulties:
        - EASY: 60% HP, 70% damage, 120% cooldown (relaxed combat)
        - NORMAL: 100% HP, 100% damage, 100% cooldown (default difficulty)
        - HARD: 160% HP, 130% damage, 80% cooldown (challenging combat)
        - NIGHTMARE: 200% HP, 180% damage, 65% cooldown (extreme difficulty)
        - EPIC: legacy alias for NIGHTMARE

        Multiplayer scaling adds:
        - +15% HP per additional player
        - +10% damage per additional player
        - -8% cooldown reduction per additional player (attacks faster)
        """;
    }

    @Override
    public String toString() {
        // Leaves out fall damage, warnings and the recommendation limit.
        return String.format("[BalrogConfig] Difficulty: %s | MP Scaling: %b | Arena Radius: %d",
            difficulty.name(), multiplayerScaling, arenaRadius);
    }
}
