/*
 * An item whose use opens the debug screen on the client and reports success on either side.
 */
package net.veldazo.mindset.items;

import net.veldazo.mindset.client.gui.screens.DebugScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Opens the debug screen, on the client side, when used.
 */
public class DebuggerItem extends Item {
    public DebuggerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The server runs use as well but has no screen to set, so only the client side acts.
        if (level.isClientSide()) {
            Minecraft.getInstance().setScreen(new DebugScreen());
        }
        return InteractionResult.SUCCESS;
    }
}
