/*
 * A block that adds nothing to the plain Block it extends.
 */
package net.veldazo.mindset.development.blocks;

import net.minecraft.world.level.block.Block;

public class DebuggerBlock extends Block {
    public DebuggerBlock(Properties properties) {
        super(properties);
    }
}
