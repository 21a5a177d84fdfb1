/*
 * Declares the eleven Homelander sound events, covering near and far laser phases, sonic booms and
 * search-loop booms. Each one is registered under the mod's namespace in the static initialiser
 * when the class first loads. The empty register method exists only so that calling it forces that
 * loading. All of the events are variable-range, so how far each one carries depends on the volume
 * it is played at.
 */
package org.torriria.hunterstar;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class HomelanderSounds {
    public static final SoundEvent LASER_START = register("homelander.laser_start");
    public static final SoundEvent LASER_LOOP = register("homelander.laser_loop");
    public static final SoundEvent LASER_END = register("homelander.laser_end");
    public static final SoundEvent LASER_FAR_START = register("homelander.laser_far_start");
    public static final SoundEvent LASER_FAR_LOOP = register("homelander.laser_far_loop");
    public static final SoundEvent LASER_FAR_END = register("homelander.laser_far_end");
    public static final SoundEvent SONIC_BOOM_CLOSE = register("homelander.sonic_boom_close");
    public static final SoundEvent SONIC_BOOM_FAR = register("homelander.sonic_boom_far");
    public static final SoundEvent SEARCH_LOOP_SONIC_BOOM_CLOSE = register("homelander.search_loop_sonic_boom_close");
    public static final SoundEvent SEARCH_LOOP_SONIC_BOOM_CLOSEFAR = register("homelander.search_loop_sonic_boom_closefar");
    public static final SoundEvent SEARCH_LOOP_SONIC_BOOM_FAR = register("homelander.search_loop_sonic_boom_far");

    private HomelanderSounds() {
    }

    public static void register() {
        // Touching the holder fields registers them with the sound registry.
    }

    /**
     * Uses one identifier for both the registry key and the event's own location, which keeps the
     * two names identical.
     */
    private static SoundEvent register(String path) {
        Identifier id = Identifier.fromNamespaceAndPath(Hunterstar.MOD_ID, path);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
