/*
 * Fires a biome-change event the first time a server player stands in each biome, and keeps the
 * set of seen biome ids across saves and respawns. The tick hook samples the biome under the
 * player and compares it with the last sampled key. The save hooks write and read the set as a
 * count plus numbered string entries. The restore hook carries both the set and the last key from
 * the old player object to the new one.
 */
package net.veldazo.mindset.mixin.event;

import java.util.HashSet;
import java.util.Set;

import net.veldazo.mindset.callbacks.WorldEvents;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public class ServerPlayerBiomeMixin {

    /**
     * Holds biome ids as strings, the same form that is written to and read from save data. It
     * only grows during play.
     */
    @Unique
    private final Set<String> mindset$discoveredBiomes = new HashSet<>();

    /**
     * Null until the first sample after this object is created, which is how the first sample is
     * told apart from later ones.
     */
    @Unique
    private Identifier mindset$lastBiomeKey;


    @Inject(method = "tick", at = @At("TAIL"))
    private void checkBiomeChange(CallbackInfo ci) {
        ServerPlayer player = (ServerPlayer) (Object) this;

        // Checked once per second; the event only fires for biomes not seen before
        if (!player.level().isClientSide() && player.tickCount % 20 == 0) {

            Holder<Biome> currentBiomeHolder = player.level().getBiome(player.blockPosition());

            // A biome without a registry key yields null and is ignored entirely, leaving the last
            // key unchanged.
            Identifier currentBiomeKey = currentBiomeHolder.unwrapKey()
                    .map(key -> key.identifier())
                    .orElse(null);

            if (currentBiomeKey == null) return;

            String biomeIdString = currentBiomeKey.toString();

            // On the first sample there is no previous biome, so the event receives null as the
            // old key.
            if (mindset$lastBiomeKey == null) {
                mindset$lastBiomeKey = currentBiomeKey;

                if (!mindset$discoveredBiomes.contains(biomeIdString)) {
                    mindset$discoveredBiomes.add(biomeIdString);
                    WorldEvents.BIOME_CHANGE.invoker().onChange(player, null, currentBiomeHolder);
                }
                return;
            }

            // Example: the first sample is plains, which fires with a null previous key; forest
            // next fires with plains as the previous key; plains again only updates the last key,
            // because it is already in the set.
            if (!currentBiomeKey.equals(mindset$lastBiomeKey)) {

                if (!mindset$discoveredBiomes.contains(biomeIdString)) {
                    mindset$discoveredBiomes.add(biomeIdString);

                    WorldEvents.BIOME_CHANGE.invoker().onChange(player, mindset$lastBiomeKey, currentBiomeHolder);
                }

                mindset$lastBiomeKey = currentBiomeKey;
            }
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void readDiscoveredBiomes(ValueInput input, CallbackInfo ci) {
        try {
            mindset$discoveredBiomes.clear();
            // Missing data reads as size 0 and leaves the set empty. For example, a size of 3
            // reads DiscoveredBiome-0 through DiscoveredBiome-2.
            int size = input.getIntOr("DiscoveredBiomesSize", 0);
            for (int i = 0; i < size; i++) {
                String biomeId = input.getStringOr("DiscoveredBiome-" + i, "");

                // A missing entry defaults to an empty string and is skipped rather than added.
                if (!biomeId.isEmpty()) mindset$discoveredBiomes.add(biomeId);
            }
        } catch (Exception e) {
            // Clearing after a failure leaves no partially read set behind.
            mindset$discoveredBiomes.clear();
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void writeDiscoveredBiomes(ValueOutput output, CallbackInfo ci) {

        try {
            output.putInt("DiscoveredBiomesSize", mindset$discoveredBiomes.size());

            // Index numbers follow the set's iteration order, which carries no meaning. The reader
            // relies only on the count and on contiguous numbering.
            int i = 0;
            for (String biomeId : mindset$discoveredBiomes) {
                output.putString("DiscoveredBiome-" + i, biomeId);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Inject(method = "restoreFrom", at = @At("TAIL"))
    private void copyDiscoveredBiomes(ServerPlayer oldPlayer, boolean alive, CallbackInfo ci) {
        // The cast works because this mixin is applied to every ServerPlayer, so the old player
        // carries the same unique fields.
        ServerPlayerBiomeMixin oldMixin = (ServerPlayerBiomeMixin) (Object) oldPlayer;

        // Clearing first makes the new player's set an exact copy rather than a union with
        // anything it already held.
        this.mindset$discoveredBiomes.clear();
        this.mindset$discoveredBiomes.addAll(oldMixin.mindset$discoveredBiomes);
        this.mindset$lastBiomeKey = oldMixin.mindset$lastBiomeKey;
    }
}
