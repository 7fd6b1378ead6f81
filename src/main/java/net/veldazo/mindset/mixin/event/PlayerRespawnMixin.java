package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.RespawnEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerList.class)
public class PlayerRespawnMixin {

    /**
     * Runs on the new player once respawn has returned it, so the data that COPY_FROM carried over
     * is already in place. Only a respawn from death fires; a dimension change keeps the player
     * alive.
     */
    @Inject(method = "respawn", at = @At("RETURN"))
    private void onRespawn(ServerPlayer oldPlayer, boolean alive, Entity.RemovalReason reason, CallbackInfoReturnable<ServerPlayer> cir) {
        // A call with alive true, such as leaving the End, is skipped.
        if (!alive) {
            // oldPlayer is the entity being removed, so listeners get the new one that respawn
            // returned.
            RespawnEvents.PLAYER_RESPAWN.invoker().onRespawn(cir.getReturnValue());
        }
    }
}
