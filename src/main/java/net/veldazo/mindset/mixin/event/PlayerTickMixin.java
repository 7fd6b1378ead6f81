package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.TickEvents;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fires PLAYER_TICK once per player tick, on both sides: for the server's and the client's player.
 */
@Mixin(Player.class)
public class PlayerTickMixin {

    /**
     * TAIL injects before the final return, so listeners see the state after this tick's own work.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void onPlayerTick(CallbackInfo ci) {
        TickEvents.PLAYER_TICK.invoker().onTick((Player) (Object) this);
    }
}
