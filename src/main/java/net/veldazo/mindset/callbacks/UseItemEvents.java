/*
 * Declares four array-backed Fabric events for item use: by a living entity, by a player, of a
 * totem, and on a block. Each invoker loops over the registered listeners in registration order
 * and returns nothing, so no listener can cancel the use or keep later listeners from running.
 */
package net.veldazo.mindset.callbacks;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class UseItemEvents {

    public static final Event<EntityUseItemCallback> ENTITY_USE_ITEM = EventFactory.createArrayBacked(EntityUseItemCallback.class,
            (listeners) -> (entity, stack) -> {
                for (EntityUseItemCallback listener : listeners) {
                    listener.onUse(entity, stack);
                }
            });
    public static final Event<PlayerUseItemCallback> PLAYER_USE_ITEM = EventFactory.createArrayBacked(PlayerUseItemCallback.class,
            (listeners) -> (player, stack) -> {
                for (PlayerUseItemCallback listener : listeners) {
                    listener.onUse(player, stack);
                }
            });
    /**
     * Has the same (entity, stack) shape as ENTITY_USE_ITEM but is a separate event, so firing one
     * never reaches listeners registered on the other.
     */
    public static final Event<TotemUseCallback> TOTEM_USE = EventFactory.createArrayBacked(TotemUseCallback.class,
            (listeners) -> (entity, stack) -> {
                for (TotemUseCallback listener : listeners) {
                    listener.onUse(entity, stack);
                }
            });
    /**
     * Only the Block type is passed, not a position or block state, so listeners learn which kind
     * of block was used on but not where it is.
     */
    public static final Event<UseOnBlockCallback> USE_ON_BLOCK = EventFactory.createArrayBacked(UseOnBlockCallback.class,
            (listeners) -> (player, block) -> {
                for (UseOnBlockCallback listener : listeners) {
                    listener.onUse(player, block);
                }
            });

    @FunctionalInterface
    public interface EntityUseItemCallback {
        void onUse(LivingEntity entity, ItemStack stack);
    }

    @FunctionalInterface
    public interface PlayerUseItemCallback {
        void onUse(Player player, ItemStack stack);
    }

    @FunctionalInterface
    public interface TotemUseCallback {
        void onUse(LivingEntity entity, ItemStack stack);
    }

    @FunctionalInterface
    public interface UseOnBlockCallback {
        void onUse(Player player, Block block);
    }
}
