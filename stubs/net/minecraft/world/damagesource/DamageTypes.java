// Stand-in for Minecraft's DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = create("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = create("on_fire");
    public static final ResourceKey<DamageType> LAVA = create("lava");
    public static final ResourceKey<DamageType> FALL = create("fall");
    public static final ResourceKey<DamageType> EXPLOSION = create("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = create("player_explosion");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }
}
