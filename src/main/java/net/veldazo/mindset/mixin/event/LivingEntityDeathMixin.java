/*
 * Reports each living entity's death once, at the first tick of its death animation, through one
 * of two kill events. The shadowed death-tick counter gates the report. The last damage source, or
 * a generic fallback, supplies the cause. Players go to the player event and every other entity
 * goes to the entity event.
 */
package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.DamageEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class LivingEntityDeathMixin {

    @Shadow public int deathTime;

    @Inject(method = "tickDeath", at = @At("HEAD"))
    private void onEntityDeath(CallbackInfo ci) {
        // tickDeath runs on every tick while the entity is dying. The counter is read at HEAD,
        // before vanilla advances it, so only the first call sees zero.
        if (this.deathTime == 0) {
            LivingEntity target = (LivingEntity) (Object) this;
            DamageSource source = target.getLastDamageSource();

            // An entity can reach this point with no recorded damage. A generic source means
            // listeners never receive a null source.
            if (source == null) {
                source = target.damageSources().generic();
            }

            // May be null when the source has no causing entity, and listeners receive it as is.
            Entity attacker = source.getEntity();

            if (target instanceof Player player) {
                DamageEvents.PLAYER_KILLED.invoker().onKilled(player, source, attacker);
            } else {
                DamageEvents.ENTITY_KILLED.invoker().onKilled(target, source, attacker);
            }
        }
    }
}
