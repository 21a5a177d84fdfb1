// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeInstance maxHealth = new AttributeInstance(Attributes.MAX_HEALTH);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health = getMaxHealth();
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected LivingEntity(Level level) { super(level); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        // The full amount applies at once, with no armor, resistance or hurt cooldown as in
        // Minecraft.
        setHealth(health - amount);
        if (isDeadOrDying()) { die(); }
        return true;
    }

    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
        if (useItemRemaining > 0 && --useItemRemaining == 0) {
            ItemStack stack = getItemInHand(usedHand);
            setItemInHand(usedHand, stack.getItem().finishUsingItem(stack, level, this));
        }
    }

    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
        useItemRemaining = getItemInHand(hand).getItem().getUseDuration(getItemInHand(hand), this);
    }

    /**
     * Removes the entity at once; Minecraft keeps the body for a death animation and drops loot.
     */
    protected void die() { discard(); }
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    public float getMaxHealth() { return (float) maxHealth.getBaseValue(); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    public AttributeInstance getAttribute(Attribute attribute) { return attribute == Attributes.MAX_HEALTH ? maxHealth : null; }
    /**
     * Replaces any existing instance and then returns false, whereas Minecraft merges the two.
     */
    public boolean addEffect(MobEffectInstance effect) { return effects.put(effect.getEffect(), effect) == null; }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
}
