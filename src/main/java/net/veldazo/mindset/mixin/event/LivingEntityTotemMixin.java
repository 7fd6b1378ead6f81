/*
 * Raises TOTEM_USE whenever a living entity, player or not, is kept from death by a totem of
 * undying.
 */
package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.UseItemEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class LivingEntityTotemMixin {

    /**
     * A true result means a totem of undying was used up to save the entity from death.
     */
    @Inject(method = "checkTotemDeathProtection", at = @At("RETURN"))
    private void onTotemUse(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) {
            // The listener gets a fresh one-item totem stack rather than the held one, which by
            // the time the method returns has already been spent.
            UseItemEvents.TOTEM_USE.invoker().onUse((LivingEntity) (Object) this, new ItemStack(Items.TOTEM_OF_UNDYING));
        }
    }
}
