/*
 * Declares four Fabric events for damage to and death of living entities and players. Each is an
 * array-backed event whose invoker walks the registered callbacks in registration order. The hurt
 * invokers short-circuit: the first callback that returns false stops the walk and the invoker
 * returns false, and with no callbacks registered the result is true. The killed invokers return
 * nothing and call every callback.
 */
package net.veldazo.mindset.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageEvents {
    @FunctionalInterface
    public interface EntityHurtCallback {
        /**
         * Returning true lets later listeners run; returning false ends dispatch and becomes the
         * invoker's result.
         */
        boolean onHurt(LivingEntity entity, DamageSource source, Entity attacker, float amount);
    }

    @FunctionalInterface
    public interface PlayerHurtCallback {
        boolean onHurt(Player player, DamageSource source, Entity attacker, float amount);
    }

    @FunctionalInterface
    public interface EntityKilledCallback {
        void onKilled(LivingEntity entity, DamageSource source, Entity attacker);
    }

    @FunctionalInterface
    public interface PlayerKilledCallback {
        void onKilled(Player player, DamageSource source, Entity attacker);
    }

    public static final Event<EntityHurtCallback> ENTITY_HURT =
            EventFactory.createArrayBacked(EntityHurtCallback.class, callbacks -> (entity, source, attacker, amount) -> {
                for (final EntityHurtCallback callback : callbacks) {
                    // With three listeners where the second returns false, the third never runs
                    // and the invoker yields false.
                    if(!callback.onHurt(entity, source, attacker, amount)) return false;
                }
                return true;
            });

    public static final Event<PlayerHurtCallback> PLAYER_HURT =
            EventFactory.createArrayBacked(PlayerHurtCallback.class, callbacks -> (player, source, attacker, amount) -> {
                for (final PlayerHurtCallback callback : callbacks) {
                    if(!callback.onHurt(player, source, attacker, amount)) return false;
                }
                return true;
            });

    public static final Event<EntityKilledCallback> ENTITY_KILLED =
            EventFactory.createArrayBacked(EntityKilledCallback.class, callbacks -> (entity, source, attacker) -> {
                for (final EntityKilledCallback callback : callbacks) {
                    // No result is collected, so every registered listener runs regardless of what
                    // earlier ones did.
                    callback.onKilled(entity, source, attacker);
                }
            });

    public static final Event<PlayerKilledCallback> PLAYER_KILLED =
            EventFactory.createArrayBacked(PlayerKilledCallback.class, callbacks -> (player, source, attacker) -> {
                for (final PlayerKilledCallback callback : callbacks) {
                    callback.onKilled(player, source, attacker);
                }
            });
}
