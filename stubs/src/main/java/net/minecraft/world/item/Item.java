// Stand-in for Minecraft's Item: an item type, its properties and what using it does.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    /** Starts eating a food; any other item does nothing unless a subclass says otherwise. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!properties.food) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only shrinks a food stack by one here, while Minecraft also feeds the entity and applies
        // the food's effects.
        if (properties.food) stack.shrink(1);
        return stack;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        ResourceKey<Item> id;
        Rarity rarity = Rarity.COMMON;
        int maxStackSize = 64;
        boolean food;
        boolean blockDescription;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties food() {
            this.food = true;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescription = true;
            return this;
        }
    }
}
