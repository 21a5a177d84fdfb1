// Stand-in for Minecraft's ServerPlayer; the sounds sent to it wait in heardSounds for its client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.*;

import net.minecraft.sounds.*;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<SoundEvent> heardSounds = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) { super(level, gameProfile); }
    public ServerLevel level() { return (ServerLevel) level; }
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { heardSounds.add(sound); }
}
