/*
 * Declares two array-backed Fabric events for server-side players; each invoker calls every
 * registered listener in registration order and returns nothing, so none can cancel the change or
 * the sleep.
 */
package net.veldazo.mindset.callbacks;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;

public class WorldEvents {

    /**
     * The previous biome arrives only as an Identifier while the new one is a Holder<Biome>, so a
     * listener comparing them has to go through the new holder's key rather than the object
     * itself.
     */
    public static final Event<BiomeChangeCallback> BIOME_CHANGE = EventFactory.createArrayBacked(BiomeChangeCallback.class,
            (listeners) -> (player, oldBiome, newBiome) -> {
                for (BiomeChangeCallback listener : listeners)
                    listener.onChange(player, oldBiome, newBiome);
            });
    public static final Event<PlayerSleepCallback> PLAYER_SLEEP = EventFactory.createArrayBacked(PlayerSleepCallback.class,
            (listeners) -> (player) -> {
                for (PlayerSleepCallback listener : listeners)
                    listener.onSleep(player);
            });

    @FunctionalInterface
    public interface BiomeChangeCallback {
        void onChange(ServerPlayer player, Identifier oldBiome, Holder<Biome> newBiome);
    }

    @FunctionalInterface
    public interface PlayerSleepCallback {
        void onSleep(ServerPlayer player);
    }
}
