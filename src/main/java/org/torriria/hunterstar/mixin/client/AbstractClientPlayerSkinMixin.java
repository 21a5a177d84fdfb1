/*
 * Runs at the start of the client player's getSkin and, when the profile name matches, cancels the
 * vanilla skin lookup by supplying a fixed skin as the return value. That skin is built once as a
 * static and shared by every matching player.
 */
package org.torriria.hunterstar.mixin.client;

import java.util.Locale;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Players whose name starts with "homelander" are given the custom Homelander skin.
@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerSkinMixin {

    /**
     * Built once at class load: the body texture comes from the "hunterstar" namespace, the two
     * null arguments leave the other texture slots empty, and the wide arm model is used.
     */
    private static final PlayerSkin HOMELANDER_SKIN = PlayerSkin.insecure(
            new ClientAsset.ResourceTexture(
                    Identifier.fromNamespaceAndPath("hunterstar", "entity/homelander")),
            null, null, PlayerModelType.WIDE);

    @Inject(method = "getSkin", at = @At("HEAD"), cancellable = true)
    private void hunterstar$useHomelanderSkin(CallbackInfoReturnable<PlayerSkin> cir) {
        AbstractClientPlayer self = (AbstractClientPlayer) (Object) this;
        String name = self.getGameProfile().name();
        // Locale.ROOT keeps the lowercasing independent of the user's locale, so "HomeLander_2"
        // matches on any system; a profile with a null name falls through to the vanilla skin.
        if (name != null && name.toLowerCase(Locale.ROOT).startsWith("homelander")) {
            // Setting a return value on a cancellable HEAD injection skips the original getSkin
            // body.
            cir.setReturnValue(HOMELANDER_SKIN);
        }
    }
}
