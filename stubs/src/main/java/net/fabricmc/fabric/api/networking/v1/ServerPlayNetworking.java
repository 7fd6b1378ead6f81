// Stand-in for Fabric API's ServerPlayNetworking: the server's payload receivers, and sending to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Encodes the payload now; the player's client decodes it and hands it to its receiver at its next task run. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        PayloadTypeRegistry.clientboundPlay().encode(buf, payload);
        // Only this client's own player gets it; other players get nothing, unlike Fabric, which
        // sends to any connected player.
        ClientPlayNetworking.deliver(player, payload.type(), buf);
    }

    /** Runs on the server's task queue: decodes a payload that a client sent and hands it to its receiver. */
    @SuppressWarnings("unchecked")
    public static void deliver(MinecraftServer server, ServerPlayer player, CustomPacketPayload.Type<?> type, FriendlyByteBuf buf) {
        server.execute(() -> {
            CustomPacketPayload payload = PayloadTypeRegistry.serverboundPlay().decode(type, buf);
            PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(type);
            if (handler != null) handler.receive(payload, new Context(server, player));
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerPlayer player) {
    }
}
