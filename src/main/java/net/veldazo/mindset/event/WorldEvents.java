/*
 * Declares two array-backed Fabric events typed on ServerPlayer, one for biome changes and one for
 * sleeping. Each invoker forwards its arguments to every registered listener in registration order
 * and returns nothing, so no listener can stop the others.
 */
package net.veldazo.mindset.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;

public class WorldEvents {
    public static final Event<BiomeChangeCallback> BIOME_CHANGE =
            EventFactory.createArrayBacked(BiomeChangeCallback.class, callbacks -> (player, oldBiome, newBiome) -> {
                for (final BiomeChangeCallback callback : callbacks) {
                    callback.onChange(player, oldBiome, newBiome);
                }
            });

    public static final Event<PlayerSleepCallback> PLAYER_SLEEP = EventFactory.createArrayBacked(PlayerSleepCallback.class, callbacks -> player -> {
        for(final PlayerSleepCallback callback : callbacks) {
            callback.onSleep(player);
        }
    });

    @FunctionalInterface
    public interface BiomeChangeCallback {
        /**
         * The two biomes arrive in different forms: the old one as an Identifier and the new one
         * as a Holder<Biome>.
         */
        void onChange(ServerPlayer player, Identifier oldBiome, Holder<Biome> newBiome);
    }

    @FunctionalInterface
    public interface PlayerSleepCallback {
        void onSleep(ServerPlayer player);
    }
}
