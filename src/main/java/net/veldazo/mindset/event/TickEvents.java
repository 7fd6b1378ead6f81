/*
 * Declares two array-backed Fabric tick events, one taking a Player and one taking any
 * LivingEntity. Their invokers forward the argument to every registered listener in registration
 * order.
 */
package net.veldazo.mindset.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TickEvents {
    public static final Event<PlayerTickCallback> PLAYER_TICK =
            EventFactory.createArrayBacked(PlayerTickCallback.class, callbacks -> player -> {
                for (final PlayerTickCallback callback : callbacks) {
                    // The invoker has no return value, so a listener cannot stop those registered
                    // after it; with none registered the call does nothing.
                    callback.onTick(player);
                }
            });

    public static final Event<LivingEntityTickCallback> LIVING_TICK =
            EventFactory.createArrayBacked(LivingEntityTickCallback.class, callbacks -> livingEntity -> {
                for (final LivingEntityTickCallback callback : callbacks) {
                    callback.onTick(livingEntity);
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
