// Stand-in for Minecraft's Block: a block type and its default state.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this, Map.of());
    }

    protected void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
