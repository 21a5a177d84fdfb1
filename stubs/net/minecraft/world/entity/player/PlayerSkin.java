// Stand-in for Minecraft's PlayerSkin.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset.ResourceTexture;

public record PlayerSkin(ResourceTexture body, ResourceTexture cape, ResourceTexture elytra, PlayerModelType model) {
    /**
     * No secure flag in this stub, while Minecraft's insecure sets that flag to false.
     */
    public static PlayerSkin insecure(ResourceTexture body, ResourceTexture cape, ResourceTexture elytra, PlayerModelType model) {
        return new PlayerSkin(body, cape, elytra, model);
    }
}
