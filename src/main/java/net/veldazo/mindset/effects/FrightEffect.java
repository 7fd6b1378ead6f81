/*
 * Runs when the fright effect starts on a player, on the server side only: it lowers mood
 * according to one characteristic, then shows an overlay message and plays a sound.
 */
package net.veldazo.mindset.effects;

import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class FrightEffect extends MobEffect {

    public FrightEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void onEffectStarted(LivingEntity mob, int amplifier) {
        if (mob instanceof Player player) {
            if (!player.level().isClientSide()) {
                // Suspiciousness takes precedence: such a player loses 2 current mood; only
                // without it does anxiety cost 3 base mood, and a player with neither keeps their
                // mood.
                if (MoodUtils.hasCharacteristic(player, Characteristics.SUSPICIOUSNESS))
                    MoodUtils.changeCurrentMood(player, -2);
                else if (MoodUtils.hasCharacteristic(player, Characteristics.ANXIETY))
                    MoodUtils.changeBaseMood(player, -3);

                player.sendOverlayMessage(Component.translatable("effect.fright.action"));
                player.playSound(SoundEvents.ENDERMAN_AMBIENT , 1.0F, 1.0F);

            }
        }
    }
}
