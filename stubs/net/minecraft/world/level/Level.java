// Stand-in for Minecraft's Level: one flat dimension with its ground top at GROUND_HEIGHT.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final int GROUND_HEIGHT = 64;
    private static final int MIN_Y = -64;
    protected final List<Entity> entities = new ArrayList<>();

    public abstract boolean isClientSide();

    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public int getHeight(Heightmap.Types type, int x, int z) { return GROUND_HEIGHT; }
    public int getMinY() { return MIN_Y; }
    public List<? extends Player> players() { return getEntitiesOfClass(Player.class, null); }

    /**
     * The flag is ignored, and -1 limits the search to 1 block because it is squared, while
     * Minecraft reads a negative distance as unlimited.
     */
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativeOnly) {
        Vec3 pos = new Vec3(x, y, z);
        return players().stream().filter(player -> player.distanceToSqr(pos) <= maxDistance * maxDistance)
                .min(Comparator.comparingDouble(player -> player.distanceToSqr(pos))).orElse(null);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return entities.stream().filter(entity -> type.isInstance(entity) && !entity.isRemoved()
                && (box == null || box.intersects(entity.getBoundingBox()))).map(type::cast).filter(predicate).toList();
    }
}
