/*
 * Refuses a frightened player's hits during the first 5 ticks of every 20-tick cycle, a quarter of
 * each second, by returning false from the DamageEvents.ENTITY_HURT listener.
 */
package net.veldazo.mindset.systems;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.callbacks.DamageEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;

public class FrightMechanics {
    public static void init() {
        DamageEvents.ENTITY_HURT.register((target, source, attacker, amount) -> {
            if (attacker instanceof Player player && player.hasEffect(ModEffects.FRIGHT)) {
                // For example, tickCount 43 gives 3 and the hit is refused, while 47 gives 7 and
                // it passes; the message and warden sound play only on the client side.
                int tickInSecond = player.tickCount % 20;
                if (tickInSecond < 5) {
                    if (player.level().isClientSide()) {
                        player.sendOverlayMessage(Component.translatable("effect.mindset.fright.action"));
                        player.playSound(SoundEvents.WARDEN_AMBIENT, 1.0f, 1.0f);
                    }
                    return false;
                }
            }
            return true;
        });
    }
}
