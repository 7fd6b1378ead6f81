/*
 * Declares one array-backed Fabric event that carries only a player; its invoker calls every
 * registered listener in registration order and returns nothing, so no listener can stop the
 * others.
 */
package net.veldazo.mindset.callbacks;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.player.Player;

public class InventoryEvents {

    public static final Event<PlayerChangedItem> PLAYER_CHANGED_ITEM = EventFactory.createArrayBacked(PlayerChangedItem.class,
            (listeners) -> (player) -> {
                for (PlayerChangedItem listener : listeners) {
                    listener.onItemChanged(player);
                }
            });

    @FunctionalInterface
    public interface PlayerChangedItem {
        void onItemChanged(Player player);
    }
}
