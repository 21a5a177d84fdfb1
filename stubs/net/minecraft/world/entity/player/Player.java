// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
    }

    /**
     * Empty, so there are no drops or death message as Minecraft has.
     */
    protected void die() {
    }

    public Component getName() { return Component.literal(gameProfile.name()); }
    public GameProfile getGameProfile() { return gameProfile; }
}
