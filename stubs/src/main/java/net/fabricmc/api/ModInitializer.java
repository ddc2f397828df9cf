// Stand-in for the mod loader's main entrypoint, written for this mod: not the real loader.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
