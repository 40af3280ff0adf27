// Stand-in for Fabric Loader net.fabricmc.api.ModInitializer: the "main" entrypoint of a mod.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
