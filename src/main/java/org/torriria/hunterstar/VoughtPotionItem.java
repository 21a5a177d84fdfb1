/*
 * A drinkable item whose use starts the drink animation at once; after 32 ticks, finishing it on
 * the server grants Strength, Resistance and Speed at amplifier 1 for 60 seconds and consumes one
 * item from the stack.
 */
package org.torriria.hunterstar;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.Level;

public class VoughtPotionItem extends Item {
    private static final int DRINK_DURATION_TICKS = 32;
    /**
     * 60 seconds at 20 ticks per second is 1200 ticks.
     */
    private static final int POWER_DURATION_TICKS = 60 * 20;
    /**
     * Effect amplifiers count from zero, so 1 means level II.
     */
    private static final int POWER_AMPLIFIER = 1;

    public VoughtPotionItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Holding use begins immediately, and the game calls finishUsingItem once getUseDuration
        // ticks have passed.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return DRINK_DURATION_TICKS;
    }

    // Compound V: temporary powers for the drinker.
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Effects are added only on the server, while both sides shrink their copy of the stack,
        // so the held count updates without waiting for the server.
        if (!level.isClientSide()) {
            entity.addEffect(new MobEffectInstance(MobEffects.STRENGTH, POWER_DURATION_TICKS, POWER_AMPLIFIER));
            entity.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, POWER_DURATION_TICKS, POWER_AMPLIFIER));
            entity.addEffect(new MobEffectInstance(MobEffects.SPEED, POWER_DURATION_TICKS, POWER_AMPLIFIER));
        }
        stack.consume(1, entity);
        // The same stack is returned, possibly empty, so no container item is handed back.
        return stack;
    }
}
