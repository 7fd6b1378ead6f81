/*
 * Tag keys in the mindset namespace that sort items into nice, neutral and bad foods and mark one
 * further set of entity types, for lookups elsewhere in the mod.
 */
package net.veldazo.mindset.data;

import net.veldazo.mindset.Mindset;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class Tags {
    public static final TagKey<Item> NICE_FOODS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("mindset", "nice_foods"));

    public static final TagKey<Item> NEUTRAL_FOODS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("mindset", "neutral_foods"));

    public static final TagKey<Item> BAD_FOODS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("mindset", "bad_foods"));

    public static final TagKey<EntityType<?>> SELF_FLAGELLATION_ENTITIES = TagKey.create(Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("mindset", "self_flagellation_entities"));

    /**
     * Only logs; calling it forces the class to load, which runs the static initializers that
     * create the keys above.
     */
    public static void register() {
        Mindset.getLogger().info("Registering data tags for: mindset");
    }
}
