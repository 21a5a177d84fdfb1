// Stand-in for Fabric API's FabricDataGenerator.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.*;

public record FabricDataGenerator(String modId, List<Pack> getPacks) {
    public FabricDataGenerator(String modId) { this(modId, new ArrayList<>()); }

    public Pack createPack() {
        Pack pack = new Pack(modId);
        getPacks.add(pack);
        return pack;
    }

    public record Pack(String modId) {
    }
}
