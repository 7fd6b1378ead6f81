package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.WorldEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayer.class)
public class PlayerSleepMixin {

    /**
     * Fires only when the player really started sleeping in the bed.
     */
    @Inject(method = "startSleepInBed", at = @At("RETURN"))
    private void onStartSleeping(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) {
            WorldEvents.PLAYER_SLEEP.invoker().onSleep((ServerPlayer) (Object) this);
        }
    }
}
