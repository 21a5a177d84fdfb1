// Stand-in for Minecraft's AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.*;

public abstract class AbstractClientPlayer extends Player {
    private static final PlayerSkin DEFAULT_SKIN = PlayerSkin.insecure(new ClientAsset.ResourceTexture(
            Identifier.withDefaultNamespace("entity/player/wide/steve")), null, null, PlayerModelType.WIDE);

    protected AbstractClientPlayer(ClientLevel level, GameProfile gameProfile) { super(level, gameProfile); }
    /**
     * Always the default wide Steve skin, whereas Minecraft resolves each player's own skin.
     */
    public PlayerSkin getSkin() { return DEFAULT_SKIN; }
}
