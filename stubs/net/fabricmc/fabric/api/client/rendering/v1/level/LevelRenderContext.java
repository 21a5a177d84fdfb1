// Stand-in for Fabric API's LevelRenderContext.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.client.renderer.*;

public record LevelRenderContext(GameRenderer gameRenderer, MultiBufferSource bufferSource) {
}
