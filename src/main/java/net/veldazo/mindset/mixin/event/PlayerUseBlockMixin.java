/*
 * Reports a player's right-click on a block through one use-on-block event, whichever of the two
 * block interaction paths vanilla takes. The item path reports only a non-empty main-hand stack,
 * and the empty-hand path reports only an empty main hand, so for the main hand the two checks
 * exclude each other. Both hooks run at HEAD and observe without changing the interaction result.
 */
package net.veldazo.mindset.mixin.event;

import net.veldazo.mindset.callbacks.UseItemEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.class)
public class PlayerUseBlockMixin {

    @Inject(method = "useItemOn", at = @At("HEAD"))
    private void onPlayerUseBlock(ItemStack itemStack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult, CallbackInfoReturnable<InteractionResult> cir) {
        // Only a held item in the main hand reports: one click cannot fire twice when both hands
        // are tried, and an empty hand is left to useWithoutItem.
        if (hand == InteractionHand.MAIN_HAND && !itemStack.isEmpty()) {
            // Listeners get only the player and the block type. The position, hand and held stack
            // are not passed.
            UseItemEvents.USE_ON_BLOCK.invoker().onUse(player, state.getBlock());
        }
    }

    @Inject(method = "useWithoutItem", at = @At("HEAD"))
    private void onPlayerUseBlockEmpty(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult, CallbackInfoReturnable<InteractionResult> cir) {
        // This callback has no hand parameter, so emptiness is judged from the main hand alone,
        // matching the item path's main-hand rule.
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.getItemInHand(hand);

        // A non-empty main hand falls under the item path's check, so skipping it here keeps one
        // click from counting on both paths.
        if (stack.isEmpty()) {
            UseItemEvents.USE_ON_BLOCK.invoker().onUse(player, state.getBlock());
        }
    }

}
