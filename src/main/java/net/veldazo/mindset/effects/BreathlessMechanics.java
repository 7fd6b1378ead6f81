package net.veldazo.mindset.effects;

import net.veldazo.mindset.callbacks.TickEvents;
import net.veldazo.mindset.sounds.ModSounds;

/**
 * While BREATHLESS lasts, the breath sound plays to the player once a second.
 */
public class BreathlessMechanics {
    public static void init() {
        // PLAYER_TICK fires on both sides, so the client must be filtered out below. At 20 ticks a
        // second, % 20 gives once a second.
        TickEvents.PLAYER_TICK.register(player -> {
            // Server side only, every 20 ticks, like the other mechanics.
            if (!player.level().isClientSide() && player.tickCount % 20 == 0 && player.hasEffect(ModEffects.BREATHLESS)) {
                player.playSound(ModSounds.BREATH.value(), 1.0F, 1.0F);
            }
        });
    }
}
