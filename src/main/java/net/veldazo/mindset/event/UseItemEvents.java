/*
 * Declares four array-backed Fabric events: item use by players, item use by other living
 * entities, totem use, and use on a block. Each invoker loops over the registered callbacks in
 * registration order and passes its arguments straight through. None returns a value, so no
 * listener can cancel the others, and with no listeners a call does nothing.
 */
package net.veldazo.mindset.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class UseItemEvents {
    @FunctionalInterface
    public interface PlayerUseItemCallback {
        void onUse(Player player, ItemStack stack);
    }

    @FunctionalInterface
    public interface EntityUseItemCallback {
        void onUse(LivingEntity entity, ItemStack stack);
    }

    @FunctionalInterface
    public interface UseOnBlockCallback {
        /**
         * Carries only the Block, with no position or block state, so listeners learn the kind of
         * block but not which one.
         */
        void onUse(Player player, Block block);
    }

    @FunctionalInterface
    public interface TotemUseCallback {
        /**
         * Same signature as EntityUseItemCallback but backs a separate event, so totem listeners
         * and general item-use listeners register and fire independently.
         */
        void onUse(LivingEntity entity, ItemStack stack);
    }

    public static final Event<EntityUseItemCallback> ENTITY_USE_ITEM = EventFactory.createArrayBacked(EntityUseItemCallback.class, callbacks -> (entity, stack) -> {
        for (final EntityUseItemCallback callback : callbacks) {
            callback.onUse(entity, stack);
        }
    });

    public static final Event<PlayerUseItemCallback> PLAYER_USE_ITEM = EventFactory.createArrayBacked(PlayerUseItemCallback.class, callbacks -> (player, stack) -> {
        for (final PlayerUseItemCallback callback : callbacks) {
            callback.onUse(player, stack);
        }
    });

    public static final Event<TotemUseCallback> TOTEM_USE = EventFactory.createArrayBacked(TotemUseCallback.class, callbacks -> ((entity, stack) -> {
        for(final TotemUseCallback callback : callbacks) {
            callback.onUse(entity, stack);
        }
    }));

    public static final Event<UseOnBlockCallback> USE_ON_BLOCK = EventFactory.createArrayBacked(UseOnBlockCallback.class, callbacks -> ((player, block) -> {
        for(final UseOnBlockCallback callback : callbacks) {
            callback.onUse(player, block);
        }
    }));
}
