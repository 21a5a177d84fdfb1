/*
 * Keeps a red warning tint for the sky and sunrise colours, driven by server payloads. accept()
 * sets a target intensity and a short heartbeat, tick() counts the heartbeat down and eases the
 * current intensity toward the target, and the tint methods blend a colour toward fixed reds by
 * whatever intensity they are given.
 */
package org.torriria.hunterstar.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ARGB;

import org.torriria.hunterstar.network.HomelanderWarningSkyPayload;

public final class HomelanderWarningSky {
    /**
     * The target drops to zero 8 ticks after the last active payload.
     */
    private static final int HEARTBEAT_GRACE_TICKS = 8;
    private static final int WARNING_RED = ARGB.color(255, 176, 34, 28);
    private static final int SUNSET_RED = ARGB.color(255, 255, 74, 42);

    private static float currentIntensity;
    private static float targetIntensity;
    private static int heartbeatTicks;

    private HomelanderWarningSky() {
    }

    public static void accept(HomelanderWarningSkyPayload payload) {
        if (payload.active()) {
            targetIntensity = Math.clamp(payload.intensity(), 0.0F, 1.0F);
            heartbeatTicks = HEARTBEAT_GRACE_TICKS;
        } else {
            targetIntensity = 0.0F;
            heartbeatTicks = 0;
        }
    }

    public static void tick(Minecraft client) {
        // The warning fades out unless the server keeps sending active payloads.
        if (client.level == null || client.player == null) {
            targetIntensity = 0.0F;
            heartbeatTicks = 0;
        } else if (heartbeatTicks > 0) {
            heartbeatTicks--;
        } else {
            targetIntensity = 0.0F;
        }

        // Each tick closes 18% of the gap: rising from 0 toward 1 gives 0.18, then 0.3276.
        currentIntensity += (targetIntensity - currentIntensity) * 0.18F;
        // Snapping tiny leftovers to zero ends the fade instead of leaving an endless faint tail.
        if (currentIntensity < 0.003F && targetIntensity <= 0.0F) {
            currentIntensity = 0.0F;
        }
    }

    public static float skyIntensity() {
        return currentIntensity;
    }

    public static int tintSkyColor(int skyColor, float intensity) {
        if (intensity <= 0.0F) {
            return skyColor;
        }

        return ARGB.srgbLerp(intensity, ARGB.opaque(skyColor), WARNING_RED);
    }

    public static int tintSunriseColor(int sunriseColor, float intensity) {
        if (intensity <= 0.0F || ARGB.alpha(sunriseColor) <= 0) {
            return sunriseColor;
        }

        // Sunrise colours blend at most 55% toward red, and fully transparent ones are returned
        // unchanged.
        return ARGB.srgbLerp(intensity * 0.55F, sunriseColor, SUNSET_RED);
    }
}
