/*
 * Declares two array-backed Fabric events, one taking a Player and one taking any LivingEntity.
 * Each invoker calls every registered listener in order and returns nothing. They are separate
 * events, so a listener on LIVING_TICK is not reached by firing PLAYER_TICK. Whichever code fires
 * them decides whether a player goes through one or both.
 */
package net.veldazo.mindset.callbacks;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TickEvents {

    public static final Event<PlayerTickCallback> PLAYER_TICK = EventFactory.createArrayBacked(PlayerTickCallback.class,
            (listeners) -> (player) -> {
                for (PlayerTickCallback listener : listeners) {
                    listener.onTick(player);
                }
            });

    public static final Event<LivingEntityTickCallback> LIVING_TICK = EventFactory.createArrayBacked(LivingEntityTickCallback.class,
            (listeners) -> (entity) -> {
                for (LivingEntityTickCallback listener : listeners) {
                    listener.onTick(entity);
                }
            });

    @FunctionalInterface
    public interface PlayerTickCallback {
        void onTick(Player player);
    }

    @FunctionalInterface
    public interface LivingEntityTickCallback {
        void onTick(LivingEntity livingEntity);
    }
}
