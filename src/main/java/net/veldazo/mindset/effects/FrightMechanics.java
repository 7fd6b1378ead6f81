/*
 * While an attacking player has the fright effect, the hurt listener returns false during part of
 * every second and true otherwise; the message and sound are only issued on the client.
 */
package net.veldazo.mindset.effects;

import net.veldazo.mindset.callbacks.DamageEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;

public class FrightMechanics {
    public static void init() {
        DamageEvents.ENTITY_HURT.register((target, source, attacker, amount) -> {
            if (attacker instanceof Player player) {
                if (player.hasEffect(ModEffects.FRIGHT)) {

                    // The window covers ticks 0 to 4 of each 20-tick cycle, a quarter of the time;
                    // tickCount 43 gives 3, inside it.
                    int tickInSecond = player.tickCount % 20;

                    if (tickInSecond < 5) {
                        if (player.level().isClientSide()) {
                            player.sendOverlayMessage(Component.translatable("effect.mindset.fright.action"));
                            player.playSound(SoundEvents.WARDEN_AMBIENT, 1.0F, 1.0F);

                        }

                        return false;
                    }

                }
            }

            return true;
        });
    }
}
