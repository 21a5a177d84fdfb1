// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

/**
 * Plain effects in this stub, while Minecraft's entries are registry holders.
 */
public final class MobEffects {
    public static final MobEffect STRENGTH = new MobEffect("strength");
    public static final MobEffect RESISTANCE = new MobEffect("resistance");
    public static final MobEffect SPEED = new MobEffect("speed");
}
