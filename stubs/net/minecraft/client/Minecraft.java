// Stand-in for Minecraft's client.
package net.minecraft.client;

import java.util.*;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    public final GameRenderer gameRenderer = new GameRenderer();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public ClientLevel level;
    public AbstractClientPlayer player;

    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        while (!tasks.isEmpty()) { tasks.poll().run(); }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
