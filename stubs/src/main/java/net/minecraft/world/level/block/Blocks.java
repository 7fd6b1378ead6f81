// Stand-in for Minecraft's Blocks: the vanilla blocks that the mod and the host name.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of());
    public static final Block TORCH = register("torch", Block::new, BlockBehaviour.Properties.of().noOcclusion().lightLevel(state -> 14));
    public static final Block CAMPFIRE = register("campfire", CampfireBlock::new, BlockBehaviour.Properties.of());
    /**
     * Gives light 15 when lit here, like the plain campfire, while Minecraft's soul campfire gives
     * 10.
     */
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", CampfireBlock::new, BlockBehaviour.Properties.of());
    public static final Block CAKE = register("cake", CakeBlock::new, BlockBehaviour.Properties.of());
    public static final Block RED_BED = register("red_bed", BedBlock::new, BlockBehaviour.Properties.of());

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
