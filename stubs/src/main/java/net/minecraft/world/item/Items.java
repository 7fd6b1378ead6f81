// Stand-in for Minecraft's Items: the vanilla items that the mod and its food tags name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item STONE = register("stone", new Item.Properties());
    /**
     * Keeps common rarity here, while Minecraft makes the totem uncommon.
     */
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));
    /**
     * Golden apples stay common here, while Minecraft makes this one rare and the enchanted one
     * epic.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties().food());
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties().food());
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties().food());
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food());
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item.Properties().food());
    public static final Item COOKED_CHICKEN = register("cooked_chicken", new Item.Properties().food());
    public static final Item BREAD = register("bread", new Item.Properties().food());
    public static final Item CARROT = register("carrot", new Item.Properties().food());
    public static final Item POTATO = register("potato", new Item.Properties().food());
    public static final Item BEETROOT = register("beetroot", new Item.Properties().food());
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties().food());
    public static final Item SPIDER_EYE = register("spider_eye", new Item.Properties().food());
    public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item.Properties().food());
    public static final Item APPLE = register("apple", new Item.Properties().food());

    private static Item register(String name, Item.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(properties.setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
