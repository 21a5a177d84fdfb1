// Stand-in for Minecraft's SkyRenderState.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    public int skyColor;
    public int sunriseAndSunsetColor;
}
