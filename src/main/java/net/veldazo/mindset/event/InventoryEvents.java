/*
 * Declares one array-backed Fabric event that passes the player whose item changed to every
 * registered listener, in registration order; the invoker returns nothing, so no listener can stop
 * the others.
 */
package net.veldazo.mindset.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.player.Player;

public class InventoryEvents {
    @FunctionalInterface
    public interface PlayerChangedItem {
        void onItemChanged(Player player);
    }

    public static final Event<PlayerChangedItem> PLAYER_CHANGED_ITEM = EventFactory.createArrayBacked(PlayerChangedItem.class, callbacks -> player -> {
        for (final PlayerChangedItem callback : callbacks) {
            callback.onItemChanged(player);
        }
    });
}
