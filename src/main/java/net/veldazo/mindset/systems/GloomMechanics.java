/*
 * Gives every respawning player the gloom effect at amplifier 0 for 3600 ticks, three minutes at
 * 20 ticks per second.
 */
package net.veldazo.mindset.systems;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.callbacks.RespawnEvents;
import net.minecraft.world.effect.MobEffectInstance;

public class GloomMechanics {
    public static void init() {
        RespawnEvents.PLAYER_RESPAWN.register((player) -> {
            player.addEffect(new MobEffectInstance(ModEffects.GLOOM, 3600, 0));
        });
    }
}
