/*
 * Makes a player under the fear effect sometimes falter when hitting something, through a
 * DamageEvents.ENTITY_HURT listener. At amplifier 1 a hit can be refused outright or dealt at half
 * strength; at amplifier 0 it can only be halved. In those cases the listener returns false, after
 * dealing any damage of its own, and on every other path it returns true.
 */
package net.veldazo.mindset.systems;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.callbacks.DamageEvents;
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
                        // One roll picks the outcome: below 0.02 (2%) is paralysis, 0.02 up to
                        // 0.37 (35%) is half damage, and anything higher lets the hit through
                        // unchanged; for example a roll of 0.10 on an 8-damage hit deals 4.
                        double roll = RANDOM.nextDouble();
                        if (roll < 0.02) {
                            if (!player.level().isClientSide())
                                player.sendOverlayMessage(Component.translatable("effect.fear.paralyze"));
                            return false;
                        } else if (roll < 0.37) {
                            if (!player.level().isClientSide())
                                player.sendOverlayMessage(Component.translatable("effect.fear.hand"));
                            // hurtServer applies the hit again with the same source at half the
                            // amount, so the target still takes some damage.
                            target.hurtServer((ServerLevel) source.getEntity().level(), source, amount * 0.5f);
                            return false;
                        }
                    } else if (amplifier == 0) {
                        if (RANDOM.nextDouble() < 0.15) {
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
