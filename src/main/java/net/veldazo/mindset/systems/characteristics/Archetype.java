/*
 * Per-characteristic behaviour, with no-op tick and item-change hooks to override.
 */
package net.veldazo.mindset.systems.characteristics;

import net.minecraft.world.entity.player.Player;

public interface Archetype {
    
    Characteristic getCharacteristic();

    default void onTick(Player player) {}
    default void onItemChanged(Player player) {}
}
