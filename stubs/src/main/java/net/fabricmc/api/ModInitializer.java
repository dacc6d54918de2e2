// Stand-in for Fabric Loader's ModInitializer, which no reachable registry serves.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
