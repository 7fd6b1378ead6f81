/*
 * Declares three item tag keys in the mindset namespace that grade foods as nice, neutral or bad;
 * which items belong to each comes from data pack tag files, not from this code.
 */
package net.veldazo.mindset.items;

import net.veldazo.mindset.Mindset;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModItemTags {
    public static final TagKey<Item> NICE_FOODS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("mindset", "nice_foods"));

    public static final TagKey<Item> NEUTRAL_FOODS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("mindset", "neutral_foods"));

    public static final TagKey<Item> BAD_FOODS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("mindset", "bad_foods"));

    /**
     * Only logs; calling it makes sure the class, and so its three keys, are initialised.
     */
    public static void register() {
        Mindset.getLogger().info("Registering itemkeys for: mindset");
    }
}
