/*
 * Tints the sky each frame while the warning sky is active. After vanilla fills the sky render
 * state, it reads the current intensity from HomelanderWarningSky and shifts the sky and sunrise
 * colours by that amount. At zero intensity the vanilla colours are left untouched.
 */
package org.torriria.hunterstar.mixin.client;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;

import org.torriria.hunterstar.client.render.HomelanderWarningSky;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyRenderer.class)
public abstract class SkyRendererMixin {
    /**
     * Injecting at RETURN means the vanilla colours are already written to the state, so the tint
     * is applied on top of them rather than being overwritten.
     */
    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void hunterstar$tintWarningSky(
            ClientLevel level,
            float partialTick,
            Camera camera,
            SkyRenderState state,
            CallbackInfo ci
    ) {
        float intensity = HomelanderWarningSky.skyIntensity();
        // Non-positive intensity means no warning is showing, so the state keeps the vanilla
        // values.
        if (intensity <= 0.0F) {
            return;
        }

        state.skyColor = HomelanderWarningSky.tintSkyColor(state.skyColor, intensity);
        state.sunriseAndSunsetColor = HomelanderWarningSky.tintSunriseColor(state.sunriseAndSunsetColor, intensity);
    }
}
