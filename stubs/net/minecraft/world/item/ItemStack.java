// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item(new Item.Properties()), 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return count > 0 ? item : EMPTY.item; }
    public int getCount() { return count; }
    /**
     * Ignores the entity; Minecraft doesn't shrink stacks for creative players.
     */
    public void consume(int amount, LivingEntity entity) { count -= amount; }
}
