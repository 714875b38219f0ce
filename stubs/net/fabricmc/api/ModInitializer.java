// Stand-in for Fabric Loader's ModInitializer (host API, written from this project's callers).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {

    void onInitialize();

}
