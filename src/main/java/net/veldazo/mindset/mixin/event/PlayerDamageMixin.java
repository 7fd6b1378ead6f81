/*
 * Lets listeners veto server-side damage to a player before any of it is applied. The generic
 * entity-hurt event is asked first and the player-specific one second. If either returns false,
 * the hurt call returns false and the original method body is skipped.
 */
package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.DamageEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public class PlayerDamageMixin {

    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void onPlayerHurt(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        Player target = (Player) (Object) this;
        Entity attacker = source.getEntity();

        // Setting a return value on this cancellable callback ends the original method. The second
        // event is still asked even after the first refuses.
        if (!DamageEvents.ENTITY_HURT.invoker().onHurt(target, source, attacker, amount)) {
            cir.setReturnValue(false);
        }

        if (!DamageEvents.PLAYER_HURT.invoker().onHurt(target, source, attacker, amount)) {
            cir.setReturnValue(false);
        }
    }

}
