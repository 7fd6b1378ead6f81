/*
 * Declares a single array-backed Fabric event for a player; firing it calls every registered
 * PlayerRespawnCallback in registration order, with no result that could cancel or short-circuit
 * the rest.
 */
package net.veldazo.mindset.callbacks;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.player.Player;

public class RespawnEvents {

    public static final Event<PlayerRespawnCallback> PLAYER_RESPAWN = EventFactory.createArrayBacked(PlayerRespawnCallback.class,
            (listeners) -> (player) -> {
                for (PlayerRespawnCallback listener : listeners) {
                    listener.onRespawn(player);
                }
            });

    @FunctionalInterface
    public interface PlayerRespawnCallback {
        void onRespawn(Player player);
    }
}
