/*
 * Gives a player weakness when the gloom effect starts on them; entities that are not players get
 * nothing.
 */
package net.veldazo.mindset.effects;

import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class GloomEffect extends MobEffect {
    private static final RandomSource RANDOM = RandomSource.create();

    public GloomEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    public void onEffectStarted(LivingEntity mob, int amplifier) {
        if (mob instanceof Player player) {
            // The duration is drawn from 200 to 599 ticks, the upper bound being exclusive, at
            // amplifier 0.
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, RANDOM.nextInt(200, 600), 0));
        }
    }
}
