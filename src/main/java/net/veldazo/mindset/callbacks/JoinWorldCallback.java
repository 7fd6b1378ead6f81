package net.veldazo.mindset.callbacks;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.network.JoinWorldPayload;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * Asks the client of a player who has no characteristics yet to open the archetype chooser. The
 * chooser resets the player when it opens, so a player who has chosen is not sent it again.
 */
public class JoinWorldCallback implements ServerPlayConnectionEvents.Join {
    /**
     * onPlayReady runs once the connection can carry play payloads, so the send below reaches the
     * client.
     */
    @Override
    public void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server) {
        ServerPlayer player = handler.getPlayer();
        // The cast holds only for a player that carries the mod's IPlayerData; any other throws
        // ClassCastException.
        if (((IPlayerData) player).mindset$getCharacteristics().isEmpty()) {
            ServerPlayNetworking.send(player, new JoinWorldPayload());
        }
    }
}
