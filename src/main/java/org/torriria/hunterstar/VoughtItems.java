/*
 * Declares and registers the vought_potion item, a VoughtPotionItem that stacks to 16, under the
 * mod's namespace. Registration happens when the class loads, and calling the empty register
 * method triggers that.
 */
package org.torriria.hunterstar;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class VoughtItems {
    public static final Identifier VOUGHT_POTION_ID = Identifier.fromNamespaceAndPath(Hunterstar.MOD_ID, "vought_potion");
    public static final ResourceKey<Item> VOUGHT_POTION_KEY = ResourceKey.create(Registries.ITEM, VOUGHT_POTION_ID);
    /**
     * The same key is set on the item's properties and matches the identifier it is registered
     * under.
     */
    public static final Item VOUGHT_POTION = register(VOUGHT_POTION_ID, new VoughtPotionItem(new Item.Properties()
            .setId(VOUGHT_POTION_KEY)
            .stacksTo(16)));

    private VoughtItems() {
    }

    public static void register() {
        // Touching the holder field registers the item with the item registry.
    }

    private static Item register(Identifier id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
