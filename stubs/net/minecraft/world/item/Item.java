// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    public Item(Properties properties) {
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.NONE; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    // The flat world never reads an item's id or stack size back.
    public static class Properties {
        /**
         * Stores nothing in this stub, while Minecraft's Item constructor fails when no id was
         * set.
         */
        public Properties setId(ResourceKey<Item> id) { return this; }
        public Properties stacksTo(int maxStackSize) { return this; }
    }
}
