/*
 * Notifies listeners whenever the selected hotbar slot of a player's inventory is set, passing the
 * inventory's owning player. The hook runs at TAIL, so listeners that read the held item already
 * see the new slot.
 */
package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.InventoryEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Inventory.class)
public class PlayerChangeItemEvent {

    @Shadow @Final Player player;


    @Inject(method = "setSelectedSlot", at = @At("TAIL"))
    private void onSlotChanged(int slot, CallbackInfo ci) {
        // Fires even when the new slot equals the old one. The slot number itself is not passed
        // on.
        InventoryEvents.PLAYER_CHANGED_ITEM.invoker().onItemChanged(this.player);
    }

}
