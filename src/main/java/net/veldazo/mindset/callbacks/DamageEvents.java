/*
 * Declares four Fabric damage and death events, each with an array-backed invoker that passes one
 * call to every registered listener in registration order. The two hurt events return a boolean.
 * Their invokers stop at the first listener that returns false and give false back, so later
 * listeners are skipped. With no listeners registered they return true. The two killed events
 * return nothing and always reach every listener.
 */
package net.veldazo.mindset.callbacks;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageEvents {

    /**
     * Both hurt events use this short-circuit loop. For example, with listeners A returning true,
     * B returning false and C after them, the caller gets false and C is never called.
     */
    public static final Event<EntityHurtCallback> ENTITY_HURT = EventFactory.createArrayBacked(EntityHurtCallback.class,
            (listeners) -> (entity, source, attacker, amount) -> {
                for (EntityHurtCallback listener : listeners) {
                    if (!listener.onHurt(entity, source, attacker, amount))
                        return false;
                }
                return true;
            });
    public static final Event<PlayerHurtCallback> PLAYER_HURT = EventFactory.createArrayBacked(PlayerHurtCallback.class,
            (listeners) -> (player, source, attacker, amount) -> {
                for (PlayerHurtCallback listener : listeners) {
                    if (!listener.onHurt(player, source, attacker, amount))
                        return false;
                }
                return true;
            });

    /**
     * Killed listeners have no result, so nothing one listener does stops the next from running.
     */
    public static final Event<EntityKilledCallback> ENTITY_KILLED = EventFactory.createArrayBacked(EntityKilledCallback.class,
            (listeners) -> (entity, source, attacker) -> {
                for (EntityKilledCallback listener : listeners) {
                    listener.onKilled(entity, source, attacker);
                }
            });
    public static final Event<PlayerKilledCallback> PLAYER_KILLED = EventFactory.createArrayBacked(PlayerKilledCallback.class,
            (listeners) -> (player, source, attacker) -> {
                for (PlayerKilledCallback listener : listeners) {
                    listener.onKilled(player, source, attacker);
                }
            });

    @FunctionalInterface
    public interface EntityHurtCallback {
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
}
