// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.*;

public final class DamageTypeTags {
    /**
     * The members are fixed here; Minecraft loads tags from data packs.
     */
    public static final TagKey<DamageType> IS_FIRE = new TagKey<>(Identifier.withDefaultNamespace("is_fire"),
            Set.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA));
    public static final TagKey<DamageType> IS_EXPLOSION = new TagKey<>(Identifier.withDefaultNamespace("is_explosion"),
            Set.of(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION));
}
