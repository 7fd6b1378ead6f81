/*
 * Raises a player's current mood after they eat cake: by 4 for players with the gourmet
 * characteristic and by 2 for everyone else.
 */
package net.veldazo.mindset.mixin.mood;

import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CakeBlock.class)
public class CakeMoodMixin {
    @Inject(method = "eat", at = @At("TAIL"))
    private static void onEat(LevelAccessor level, BlockPos pos, BlockState state, Player player, CallbackInfoReturnable<InteractionResult> cir) {
        // Injected at TAIL, before the last return of the static eat helper, so the change follows
        // vanilla's eat logic. The player is passed as a parameter because a static method has no
        // instance.
        boolean hasGourmet = MoodUtils.hasCharacteristic(player, Characteristics.GOURMET);
        MoodUtils.changeCurrentMood(player, hasGourmet ? 4 : 2);
    }
}
