// Stand-in for Minecraft's CampfireBlock: a campfire, lit or not, that gives light when lit.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public CampfireBlock(Properties properties) {
        super(properties.noOcclusion().lightLevel(state -> state.getValue(LIT) ? 15 : 0));
        registerDefaultState(new BlockState(this, Map.of(LIT, true)));
    }
}
