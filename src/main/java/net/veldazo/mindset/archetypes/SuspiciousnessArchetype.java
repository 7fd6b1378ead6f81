/*
 * Gives a suspicious player a random fright when their held item changes. Each onItemChanged call
 * has a 0.5% chance (1 in 200) to apply FRIGHT for 200 ticks at amplifier 0. All calls draw from
 * one shared RandomSource.
 */
package net.veldazo.mindset.archetypes;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.systems.characteristics.Archetype;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class SuspiciousnessArchetype implements Archetype {
    private static final RandomSource RANDOM = RandomSource.create();

    @Override
    public Characteristic getCharacteristic() {
        return Characteristics.SUSPICIOUSNESS;
    }

    @Override
    public void onItemChanged(Player player) {
        if (RANDOM.nextDouble() < 0.005) {
            player.addEffect(new MobEffectInstance(ModEffects.FRIGHT, 200, 0));
        }
    }
}
