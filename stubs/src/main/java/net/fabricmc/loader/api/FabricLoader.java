// Stand-in for Fabric Loader net.fabricmc.loader.api.FabricLoader: game/config directories and the list of loaded mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import net.fabricmc.loader.impl.StandInLoader;

public final class FabricLoader {
    /** System property naming the game directory (default: the working directory). */
    private static final String GAME_DIR_PROPERTY = "tota.gameDir";
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty(GAME_DIR_PROPERTY, System.getProperty("user.dir"))).toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /**
     * Unlike Fabric Loader, minecraft and java aren't counted.
     */
    public boolean isModLoaded(String id) {
        return StandInLoader.mods().containsKey(id);
    }
}
