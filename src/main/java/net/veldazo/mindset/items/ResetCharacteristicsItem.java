/*
 * An item whose use, on the server, sends the same payload the server sends on a first join, so
 * the client opens the archetype chooser.
 */
package net.veldazo.mindset.items;

import net.veldazo.mindset.network.JoinWorldPayload;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The killer dice: using it opens the archetype chooser again, which resets the characteristics.
 */
public class ResetCharacteristicsItem extends Item {
    public ResetCharacteristicsItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server sends a play payload; the client's run of use, and any player that is
        // not a ServerPlayer, skip the send but still return SUCCESS.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            ServerPlayNetworking.send(serverPlayer, new JoinWorldPayload());
        }
        return InteractionResult.SUCCESS;
    }
}
