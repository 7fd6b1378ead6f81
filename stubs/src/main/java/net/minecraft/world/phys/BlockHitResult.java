// Stand-in for Minecraft's BlockHitResult: the block that a use aims at.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos getBlockPos) {
}
