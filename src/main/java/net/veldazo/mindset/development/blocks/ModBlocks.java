/*
 * Registers development-only blocks, each with a block item under the same mindset identifier, and
 * only when SharedConstants.isRunningInIDE is set. Each block is built by a factory that receives
 * properties already carrying the block's registry key.
 */
package net.veldazo.mindset.development.blocks;

import java.util.function.Function;

import net.veldazo.mindset.Mindset;
import net.veldazo.mindset.SharedConstants;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ModBlocks {
    public static final Block DEBUGGER_BLOCK = registerBlock("debugger_block", DebuggerBlock::new);

    private static Block registerBlock(String name, Function<BlockBehaviour.Properties, Block> blockFactory) {
        // Outside the IDE nothing is registered and the field receives plain air, so
        // DEBUGGER_BLOCK equals Blocks.AIR there.
        if (!SharedConstants.isRunningInIDE) return Blocks.AIR;
        Block toRegister = blockFactory.apply(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("mindset", name))));
        // The item is registered before the block itself; both use the same name, so the item's id
        // matches the block's.
        registerBlockItem(name, toRegister);
       return Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("mindset", name), toRegister);
    }

    private static void registerBlockItem(String name, Block block) {
        if (!SharedConstants.isRunningInIDE) return;
        Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("mindset", name),
                new BlockItem(block, new Item.Properties().useBlockDescriptionPrefix()
                        .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("mindset", name)))));
    }

    /**
     * Only logs; the call loads the class so the static field above runs registerBlock.
     */
    public static void register() {
        Mindset.getLogger().info("Registering blocks for: mindset");
    }
}
