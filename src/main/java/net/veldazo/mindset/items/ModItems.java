/*
 * Creates the mod's three items as static fields, which are built and added to the built-in item
 * registry when this class is initialized. Registration only happens when
 * SharedConstants.isRunningInIDE is true; otherwise every field holds Items.AIR and no registry
 * entry is made. Calling register() runs the static initializers, because calling a static method
 * initializes the class first, and then logs a line.
 */
package net.veldazo.mindset.items;

import java.util.function.Function;

import net.veldazo.mindset.Mindset;
import net.veldazo.mindset.SharedConstants;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

public class ModItems {
    public static final Item DEBUGGER = registerItem("debugger", properties -> new DebuggerItem(
            properties.rarity(Rarity.EPIC).stacksTo(1)));

    /**
     * The registry path is "killer_dice", not the field name, so saved items and commands refer to
     * it by that id.
     */
    public static final Item RESET_CHARACTERISTICS = registerItem("killer_dice", properties -> new ResetCharacteristicsItem(
            properties.rarity(Rarity.RARE)));

    public static final Item PLACEHOLDER_LOCK = registerItem("placeholder_lock", properties -> new Item(properties
            .rarity(Rarity.EPIC)
            .stacksTo(1)));

    /**
     * The same "mindset:<name>" identifier is used both for the key stored in the properties and
     * for the registry entry, so the item's own id matches where it is registered.
     */
    private static Item registerItem(String name, Function<Item.Properties, Item> function) {
        // 检查是否在开发环境，如果不是，返回 AIR
        if (!SharedConstants.isRunningInIDE) {
            // Nothing is registered here, so outside the IDE code comparing against these fields
            // sees AIR.
            return Items.AIR;
        }

        return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("mindset", name),
                function.apply(new Item.Properties().setId(
                        ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("mindset", name)))));
    }

    public static void register() {
        // Does no registering itself; the work is done by the field initializers that run before
        // this line.
        Mindset.getLogger().info("Registering items for: mindset");
    }
}
