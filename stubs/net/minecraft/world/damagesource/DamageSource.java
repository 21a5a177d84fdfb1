// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record DamageSource(ResourceKey<DamageType> type, Entity getEntity) {
    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }
    /**
     * Checks the tag's own member set in this stub, not the registry's tags as Minecraft does.
     */
    public boolean is(TagKey<DamageType> tag) { return tag.members().contains(type); }
    public Vec3 getSourcePosition() { return getEntity == null ? null : getEntity.position(); }
}
