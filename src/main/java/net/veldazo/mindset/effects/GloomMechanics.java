/*
 * Each player respawn applies gloom for 3600 ticks, three minutes at 20 ticks per second, at
 * amplifier 0.
 */
package net.veldazo.mindset.effects;

import net.veldazo.mindset.callbacks.RespawnEvents;
import net.minecraft.world.effect.MobEffectInstance;

public class GloomMechanics {
    public static void init() {
        RespawnEvents.PLAYER_RESPAWN.register((player) -> {
            player.addEffect(new MobEffectInstance(ModEffects.GLOOM, 3600, 0));
        });
    }
}
