/*
 * Makes sprinting players under the stumble effect occasionally trip, on every player tick on both
 * sides. State lives on the player through IPlayerData as a cooldown, a stumbled flag and a hurt
 * timer. The server starts a stumble; while the player is stumbled, movement slows, one delayed
 * hurt is dealt, and a jump ends it. Nothing here ticks once the effect is gone, not even the
 * cooldown.
 */
package net.veldazo.mindset.systems;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.callbacks.TickEvents;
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

            // The cooldown counts down only on the server and stops at zero; after a stumble sets
            // it to 100, no new stumble can start for 100 ticks.
            if (!player.level().isClientSide() && data.mindset$getStumbleCooldown() > 0) {
                data.mindset$setStumbleCooldown(data.mindset$getStumbleCooldown() - 1);
            }

            if (data.mindset$isStumbled()) {
                Vec3 motion = player.getDeltaMovement();
                // Halving horizontal motion every tick keeps the player crawling while stumbled;
                // vertical motion is left alone so falling still works.
                player.setDeltaMovement(motion.x * 0.5, motion.y, motion.z * 0.5);

                if (!player.level().isClientSide()) {
                    // The timer starts at 8 and drops by one each tick, so the 2-point hurt lands
                    // on the ninth stumbled tick, with a 30% chance of throwing out the main-hand
                    // item; -1 afterwards stops it from repeating.
                    int timer = data.mindset$getHurtTimer();
                    if (timer >= 0) {
                        if (timer == 0) {
                            player.hurt(player.damageSources().generic(), 2.0f);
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
                return;
            }

            if (!player.level().isClientSide() && player.hasEffect(ModEffects.STUMBLE)) {
                if (player.isSprinting() && player.onGround() && data.mindset$getStumbleCooldown() == 0) {
                    // Only every 100th tick gives a chance, and about one chance in five succeeds.
                    if (player.tickCount % 100 == 0) {
                        if (RANDOM.nextFloat() < 0.2f) {
                            data.mindset$setStumbleCooldown(100);
                            Vec3 look = player.getLookAngle();
                            player.setDeltaMovement(look.x * 0.6, 0.1, look.z * 0.6);
                            player.setSprinting(false);
                            // hurtMarked makes the server send the new velocity to the client, so
                            // the client sees the forward lurch.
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
