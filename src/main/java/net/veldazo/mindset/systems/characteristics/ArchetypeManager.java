/*
 * Routes server-side player ticks and item changes to the archetype behaviour of each
 * characteristic the player holds.
 */
package net.veldazo.mindset.systems.characteristics;

import java.util.HashMap;
import java.util.Map;

import net.veldazo.mindset.callbacks.InventoryEvents;
import net.veldazo.mindset.callbacks.TickEvents;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.world.entity.player.Player;

public class ArchetypeManager {

    /**
     * Keyed by Characteristic instance identity, since Characteristic defines no equals or
     * hashCode. Registering a second archetype for the same characteristic replaces the first.
     */
    private static final Map<Characteristic, Archetype> ARCHETYPES = new HashMap<>();

    public static void register(Archetype archetype) {
        ARCHETYPES.put(archetype.getCharacteristic(), archetype);
    }
    
    public static void initEvents() {
        
        TickEvents.PLAYER_TICK.register(player -> {
            if (player.level().isClientSide()) return;

            // Iteration order over the HashMap is unspecified, so the hooks of several matching
            // archetypes run in no fixed order.
            ARCHETYPES.forEach((characteristic, behavior) -> {
                if (MoodUtils.hasCharacteristic(player, characteristic)) {
                    behavior.onTick(player);
                }
            });
        });

        InventoryEvents.PLAYER_CHANGED_ITEM.register(player -> {
            if (player.level().isClientSide()) return;

            ARCHETYPES.forEach((characteristic, behavior) -> {
                if (MoodUtils.hasCharacteristic(player, characteristic)) {
                    behavior.onItemChanged(player);
                }
            });
        });
        
    }
}
