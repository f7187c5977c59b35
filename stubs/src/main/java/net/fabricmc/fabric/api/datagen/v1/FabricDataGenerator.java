// Stand-in for Fabric API's FabricDataGenerator; a pack takes no providers and generates nothing.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
    public Pack createPack() {
        return new Pack();
    }

    public static final class Pack {
    }
}
