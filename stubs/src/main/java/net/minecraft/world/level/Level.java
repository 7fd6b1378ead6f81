// Stand-in for Minecraft's Level: block states by position, biomes, light and the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Holder<Biome>> biomes = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public void setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /**
     * The light level at a position, at noon: the sky's 15 in the overworld where no solid block
     * stands above it, or else the brightest block light that reaches it, losing one a step.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        int light = 0;
        boolean covered = false;
        // Block light here passes through solid blocks, unlike Minecraft's light engine, which
        // they stop.
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos at = entry.getKey();
            covered |= at.getX() == pos.getX() && at.getZ() == pos.getZ() && at.getY() > pos.getY() && entry.getValue().isSolidRender();
            int steps = Math.abs(at.getX() - pos.getX()) + Math.abs(at.getY() - pos.getY()) + Math.abs(at.getZ() - pos.getZ());
            light = Math.max(light, entry.getValue().getLightEmission() - steps);
        }
        return dimension == OVERWORLD && !covered ? 15 : light;
    }

    /** The biome of a column; plains unless the host sets another. */
    public Holder<Biome> getBiome(BlockPos pos) {
        return biomes.getOrDefault(new BlockPos(pos.getX(), 0, pos.getZ()), Biome.PLAINS);
    }

    public void setBiome(BlockPos pos, Holder<Biome> biome) {
        biomes.put(new BlockPos(pos.getX(), 0, pos.getZ()), biome);
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
