// Stand-in for Minecraft's SkyRenderer: a clear noon sky.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.SkyRenderState;

public class SkyRenderer {
    private static final int NOON_SKY = 0xFF78A7FF;

    public void extractRenderState(ClientLevel level, float partialTick, Camera camera, SkyRenderState state) {
        // Ignores the level, time and camera, unlike Minecraft.
        state.skyColor = NOON_SKY;
    }
}
