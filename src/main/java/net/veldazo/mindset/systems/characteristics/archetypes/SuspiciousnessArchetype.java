/*
 * On each InventoryEvents.PLAYER_CHANGED_ITEM event for a player with the suspiciousness
 * characteristic, a 0.5% roll (about one event in 200) gives fright for 200 ticks; the effect is
 * added only on the server.
 */
package net.veldazo.mindset.systems.characteristics.archetypes;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.callbacks.InventoryEvents;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;

public class SuspiciousnessArchetype {
    private static final RandomSource RANDOM = RandomSource.create();

    public static void init() {
        InventoryEvents.PLAYER_CHANGED_ITEM.register(player -> {
            if (MoodUtils.hasCharacteristic(player, Characteristics.SUSPICIOUSNESS) && RANDOM.nextDouble() < 0.005) {
                if (!player.level().isClientSide()) {
                    player.addEffect(new MobEffectInstance(ModEffects.FRIGHT, 200, 0));
                }
            }
        });
    }
}
