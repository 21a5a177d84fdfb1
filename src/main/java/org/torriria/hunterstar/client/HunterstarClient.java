/*
 * Connects four kinds of server-sent payloads to the client's laser, trail, sound-barrier and
 * warning-sky handlers, then advances and draws their effects. Each receiver passes its payload to
 * the client through execute(), so handling is queued as a client task rather than done inside the
 * network callback. The tick hooks advance effect state once per client tick, and the render hook
 * draws the laser effects during level rendering.
 */
package org.torriria.hunterstar.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;

import org.torriria.hunterstar.client.render.HomelanderLaserRenderer;
import org.torriria.hunterstar.client.render.HomelanderWarningSky;
import org.torriria.hunterstar.network.HomelanderLaserPayload;
import org.torriria.hunterstar.network.HomelanderSoundBarrierPayload;
import org.torriria.hunterstar.network.HomelanderTrailPayload;
import org.torriria.hunterstar.network.HomelanderWarningSkyPayload;

public class HunterstarClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Each receiver follows the same pattern, and only the handler it calls differs between
        // them.
        ClientPlayNetworking.registerGlobalReceiver(HomelanderLaserPayload.TYPE, (payload, context) ->
                context.client().execute(() -> HomelanderLaserRenderer.accept(payload)));
        ClientPlayNetworking.registerGlobalReceiver(HomelanderTrailPayload.TYPE, (payload, context) ->
                context.client().execute(() -> HomelanderLaserRenderer.acceptTrail(payload)));
        ClientPlayNetworking.registerGlobalReceiver(HomelanderSoundBarrierPayload.TYPE, (payload, context) ->
                context.client().execute(() -> HomelanderLaserRenderer.acceptSoundBarrier(payload)));
        ClientPlayNetworking.registerGlobalReceiver(HomelanderWarningSkyPayload.TYPE, (payload, context) ->
                context.client().execute(() -> HomelanderWarningSky.accept(payload)));
        // Registering at END_CLIENT_TICK means both handlers advance after the client's own tick
        // work each tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            HomelanderLaserRenderer.tick();
            HomelanderWarningSky.tick(client);
        });
        // This draws the laser effects once per rendered frame, after translucent terrain has been
        // drawn.
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.register(HomelanderLaserRenderer::render);
    }
}
