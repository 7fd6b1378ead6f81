// Stand-in for Minecraft's CakeBlock: a cake eaten a slice at a time.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class CakeBlock extends Block {
    public static final IntegerProperty BITES = IntegerProperty.create("bites");
    public static final int MAX_BITES = 6;

    public CakeBlock(Properties properties) {
        super(properties.noOcclusion());
        registerDefaultState(new BlockState(this, Map.of(BITES, 0)));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return eat(level, pos, state, player);
    }

    protected static InteractionResult eat(LevelAccessor level, BlockPos pos, BlockState state, Player player) {
        int bites = state.getValue(BITES);
        // Always takes a bite here and gives no food, while Minecraft first checks that the player
        // can eat and then feeds them.
        level.setBlock(pos, bites < MAX_BITES ? state.setValue(BITES, bites + 1) : Blocks.AIR.defaultBlockState());
        return InteractionResult.SUCCESS;
    }
}
