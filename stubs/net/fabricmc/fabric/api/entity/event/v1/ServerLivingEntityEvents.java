// Stand-in for Fabric API's ServerLivingEntityEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public interface ServerLivingEntityEvents {
    /**
     * Fabric also has ALLOW_DEATH and AFTER_DEATH events.
     */
    Event<AllowDamage> ALLOW_DAMAGE = new Event<>(AllowDamage.class);

    interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }
}
