/*
 * Fires use-item events when a living entity finishes using an item, before vanilla's completion
 * logic runs. Every entity triggers the entity event, and players also trigger the player event
 * with the same stack snapshot.
 */
package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.UseItemEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class LivingEntityUseItemMixin {

    @Inject(method = "completeUsingItem", at = @At("HEAD"))
    private void onCompleteUsingItem(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // The stack is copied so listeners get a snapshot that later changes to the held stack do
        // not alter.
        ItemStack stack = entity.getUseItem().copy();

        // An empty use stack fires neither event.
        if (!stack.isEmpty()) {
            UseItemEvents.ENTITY_USE_ITEM.invoker().onUse(entity, stack);

            if (entity instanceof Player player) {
                UseItemEvents.PLAYER_USE_ITEM.invoker().onUse(player, stack);
            }
        }
    }
}
