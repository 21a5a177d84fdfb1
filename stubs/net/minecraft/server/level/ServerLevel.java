// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { this.server = server; }

    public void tick() {
        List.copyOf(entities).stream().filter(entity -> !entity.isRemoved()).forEach(Entity::tick);
        entities.removeIf(Entity::isRemoved);
    }

    public boolean isClientSide() { return false; }
    public List<ServerPlayer> players() { return getEntitiesOfClass(ServerPlayer.class, null); }
    public MinecraftServer getServer() { return server; }
    /**
     * Gives a new DamageSources on each call in this stub, while Minecraft's level returns one
     * instance that it keeps.
     */
    public DamageSources damageSources() { return new DamageSources(); }
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
}
