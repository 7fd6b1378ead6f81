// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Encodes the payload now; the server decodes it for this client's player at its next task run. */
    public static void send(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.getSingleplayerServer();
        // Without an integrated server this throws even when connected, while Fabric sends over
        // the client's connection to any server.
        if (client.player == null || server == null) throw new IllegalStateException("Cannot send " + payload.type().id() + " while not connected");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        PayloadTypeRegistry.serverboundPlay().encode(buf, payload);
        ServerPlayer player = server.getPlayerList().getPlayer(client.player.getGameProfile().id());
        ServerPlayNetworking.deliver(server, player, payload.type(), buf);
    }

    /** Queues a payload sent to a server player onto this client's tasks, when that player is this client's. */
    @SuppressWarnings("unchecked")
    public static void deliver(ServerPlayer to, CustomPacketPayload.Type<?> type, FriendlyByteBuf buf) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || !client.player.getGameProfile().id().equals(to.getGameProfile().id())) return;
        client.execute(() -> {
            CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().decode(type, buf);
            PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(type);
            if (handler != null) handler.receive(payload, new Context(client, client.player));
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client, LocalPlayer player) {
    }
}
