// Stand-in for Fabric Loader's ClientModInitializer, the "client" entrypoint; not the real loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
