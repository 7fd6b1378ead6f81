/*
 * Lets a negative mood slow natural health regeneration for players with the apathy
 * characteristic. At the start of each regeneration tick, such a player whose mood is below zero
 * has a one-in-four chance that the whole tick is cancelled. Other players are untouched.
 */
package net.veldazo.mindset.mixin.mood;

import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public class ApathyHealMixin {

    @Inject(method = "tickRegeneration", at = @At("HEAD"), cancellable = true)
    private void applyRegenerationTick(CallbackInfo ci) {
        ServerPlayer player = (ServerPlayer) (Object) this;

        if (MoodUtils.hasCharacteristic(player, Characteristics.APATHY)) {

            // A mood of exactly zero does not count as negative, so it never blocks regeneration.
            if (MoodUtils.getCurrentMood(player) < 0) {

                // nextDouble is uniform in [0, 1), so values below 0.25 cancel about one
                // regeneration tick in four.
                if (player.getRandom().nextDouble() < 0.25) {
                    ci.cancel();
                }
            }
        }
    }
}
