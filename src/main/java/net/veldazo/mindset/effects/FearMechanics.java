/*
 * Listens to entity hurt events so that a player under the fear effect sometimes fails to land a
 * full hit. The listener returns false when it intervenes and true otherwise. Players with the
 * fearless characteristic are never affected, and fear amplifiers other than 0 and 1 change
 * nothing.
 */
package net.veldazo.mindset.effects;

import net.veldazo.mindset.callbacks.DamageEvents;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class FearMechanics {
    private static final RandomSource RANDOM = RandomSource.create();

    public static void init() {
        DamageEvents.ENTITY_HURT.register((target, source, attacker, amount) -> {
            if (attacker instanceof Player player) {
                MobEffectInstance fearEffect = player.getEffect(ModEffects.FEAR);

                if (fearEffect != null) {
                    int amplifier = fearEffect.getAmplifier();

                    if (amplifier == 1) {
                        // One roll decides both outcomes: below 0.02 paralyzes, 0.02 up to 0.37
                        // halves the hit, anything higher lets it through, so a roll of 0.1 gives
                        // half damage.
                        double roll = RANDOM.nextDouble();

                        if (roll < 0.02 && !MoodUtils.hasCharacteristic(player, Characteristics.FEARLESS)) {
                            // 2% chance to be paralyzed
                            if (!player.level().isClientSide())
                                player.sendOverlayMessage(Component.translatable("effect.fear.paralyze"));

                            return false;
                        } else if (roll < 0.37 && !MoodUtils.hasCharacteristic(player, Characteristics.FEARLESS)) {
                            // 35% chance that the hit only deals half damage
                            if (!player.level().isClientSide())
                                player.sendOverlayMessage(Component.translatable("effect.fear.hand"));
                            // The half-strength damage is applied by a separate hurtServer call on
                            // the attacker's level cast to a server level; an amount of 6 becomes
                            // 3.
                            target.hurtServer((ServerLevel) source.getEntity().level(), source, amount * 0.5f);

                            return false;
                        }
                    }  else if (amplifier == 0) {
                        // At the weaker level there is no paralysis, only a separate 15% roll for
                        // half damage.
                        if (RANDOM.nextDouble() < 0.15 && !MoodUtils.hasCharacteristic(player, Characteristics.FEARLESS)) {
                            // 15% chance that the hit only deals half damage
                            if (!player.level().isClientSide())
                                player.sendOverlayMessage(Component.translatable("effect.fear.hand"));
                            target.hurtServer((ServerLevel) source.getEntity().level(), source, amount * 0.5f);

                            return false;
                        }
                    }
                }
            }

            return true;
        });
    }
}
