// Stand-in for Fabric Loader's Environment annotation; it marks a class and changes nothing here.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
