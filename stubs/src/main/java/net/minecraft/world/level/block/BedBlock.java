// Stand-in for Minecraft's BedBlock: a bed that a player can sleep in.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BedBlock extends Block {
    public BedBlock(Properties properties) {
        super(properties.noOcclusion());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Never explodes here, unlike Minecraft, where a bed blows up in the Nether.
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.startSleepInBed(pos);
        return InteractionResult.SUCCESS;
    }
}
