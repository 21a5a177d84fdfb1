// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.*;

public record TagKey<T>(Identifier location, Set<ResourceKey<T>> members) {
}
