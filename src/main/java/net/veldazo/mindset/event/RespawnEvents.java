/*
 * Declares a single array-backed Fabric event for player respawns. Its invoker passes the player
 * to every registered callback in registration order and returns nothing, so none can cancel the
 * rest.
 */
package net.veldazo.mindset.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.player.Player;

public class RespawnEvents {
    public static final Event<PlayerRespawnCallback> PLAYER_RESPAWN =
        EventFactory.createArrayBacked(PlayerRespawnCallback.class, callbacks -> player -> {
            for (final PlayerRespawnCallback callback : callbacks) {
                callback.onRespawn(player);
            }
        });

    @FunctionalInterface
    public interface PlayerRespawnCallback {
        void onRespawn(Player player);
    }
}
