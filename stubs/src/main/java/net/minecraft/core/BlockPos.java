// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public record BlockPos(int getX, int getY, int getZ) {
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(getX + dx, getY + dy, getZ + dz);
    }

    public BlockPos above() {
        return offset(0, 1, 0);
    }

    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        // Builds all positions up front as separate objects; Minecraft lazily reuses one mutable
        // position.
        List<BlockPos> all = new ArrayList<>();
        for (int x = Math.min(a.getX, b.getX); x <= Math.max(a.getX, b.getX); x++)
            for (int y = Math.min(a.getY, b.getY); y <= Math.max(a.getY, b.getY); y++)
                for (int z = Math.min(a.getZ, b.getZ); z <= Math.max(a.getZ, b.getZ); z++)
                    all.add(new BlockPos(x, y, z));
        return all;
    }
}
