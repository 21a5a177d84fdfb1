// Stand-in for Fabric API's LevelRenderEvents.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public interface LevelRenderEvents {
    Event<AfterTranslucentTerrain> AFTER_TRANSLUCENT_TERRAIN = new Event<>(AfterTranslucentTerrain.class);

    interface AfterTranslucentTerrain {
        void afterTranslucentTerrain(LevelRenderContext context);
    }
}
