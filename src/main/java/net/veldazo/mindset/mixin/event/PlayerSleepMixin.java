/*
 * Raises PLAYER_SLEEP for a server player once vanilla's attempt to sleep in a bed has succeeded.
 */
package net.veldazo.mindset.mixin.event;

import com.mojang.datafixers.util.Either;

import net.veldazo.mindset.callbacks.WorldEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.player.Player;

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
    private void onStartSleeping(BlockPos pos, CallbackInfoReturnable<Either<Player.BedSleepingProblem, Unit>> cir) {
        // The returned Either holds Unit on its right side on success and a BedSleepingProblem on
        // its left on failure, so a refused attempt raises nothing.
        if (cir.getReturnValue().right().isPresent()) {
            WorldEvents.PLAYER_SLEEP.invoker().onSleep((ServerPlayer) (Object) this);
        }
    }
}
