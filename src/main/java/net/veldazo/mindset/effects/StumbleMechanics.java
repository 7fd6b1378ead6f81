/*
 * Drives the stumble effect on each player tick: a sprinting player may trip, is slowed while
 * stumbled, takes delayed damage, may drop the held item, and recovers by jumping. State lives in
 * IPlayerData as the stumbled flag, a cooldown and a hurt timer; tripping, the timer and the
 * cooldown run on the server.
 */
package net.veldazo.mindset.effects;

import net.veldazo.mindset.callbacks.TickEvents;
import net.veldazo.mindset.data.IPlayerData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class StumbleMechanics {
    private static final RandomSource RANDOM = RandomSource.create();

    public static void init() {
        TickEvents.PLAYER_TICK.register(player -> {
            IPlayerData data = (IPlayerData) player;

            if (!player.hasEffect(ModEffects.STUMBLE)) return;

            // The cooldown only ticks down while the effect lasts; after a trip sets 100 it
            // reaches 0 exactly 100 ticks later, on the next tick divisible by 100, so trips are
            // at least 100 ticks apart.
            if (!player.level().isClientSide() && data.mindset$getStumbleCooldown() > 0)
                data.mindset$setStumbleCooldown(data.mindset$getStumbleCooldown() - 1);

            if (data.mindset$isStumbled()) {
                Vec3 motion = player.getDeltaMovement();

                // Horizontal speed is halved on every stumbled tick; motion still holds the value
                // from before halving, which the jump below restores.
                player.setDeltaMovement(motion.x * 0.5, motion.y, motion.z * 0.5);

                if (!player.level().isClientSide()) {
                    // Damage is dealt once the timer counts down to zero, then the timer is disabled
                    int timer = data.mindset$getHurtTimer();

                    // Starting from 8, the timer counts down over eight ticks and damage lands on
                    // the ninth stumbled tick; a jump before then clears the flag, so no damage is
                    // dealt.
                    if (timer >= 0) {
                        if (timer == 0) {
                            player.hurt(player.damageSources().generic(), 2f);

                            if (RANDOM.nextFloat() < 0.3f) {
                                player.drop(player.getMainHandItem(), false, true);
                                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                            }

                            data.mindset$setHurtTimer(-1);
                        } else {
                            data.mindset$setHurtTimer(timer - 1);
                        }
                    }
                }

                // Jumping ends the stumble on both sides, seen on the client as its jump and on the
                // server as the input the client sent, with a small upward boost; the overlay
                // message is cleared.
                if (player.level().isClientSide() && player.isJumping()
                        || player instanceof ServerPlayer serverPlayer && serverPlayer.getLastClientInput().jump()) {
                    data.mindset$setStumbled(false);
                    player.setDeltaMovement(motion.x, 0.3, motion.z);
                    player.sendOverlayMessage(Component.empty());
                }
            } else {
                if (!player.level().isClientSide() && player.hasEffect(ModEffects.STUMBLE) && player.isSprinting() && player.onGround()) {
                    // A trip is tried only on ticks divisible by 100 and succeeds one time in
                    // five, so a steady sprinter trips about every 500 ticks on average.
                    if (data.mindset$getStumbleCooldown() == 0 && player.tickCount % 100 == 0) {
                        if (RANDOM.nextFloat() < 0.2f) {
                            data.mindset$setStumbleCooldown(100);
                            Vec3 look = player.getLookAngle();

                            player.setDeltaMovement(look.x * 0.6, 0.1, look.z * 0.6);

                            player.setSprinting(false);
                            player.hurtMarked = true;

                            player.sendOverlayMessage(Component.translatable("effect.stumble.you_fallen"));

                            data.mindset$setHurtTimer(8);
                            data.mindset$setStumbled(true);
                        }
                    }
                }
            }
        });
    }
}
