// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, for one direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
    private static final PayloadTypeRegistry<FriendlyByteBuf> CLIENTBOUND = new PayloadTypeRegistry<>("clientbound");
    private static final PayloadTypeRegistry<FriendlyByteBuf> SERVERBOUND = new PayloadTypeRegistry<>("serverbound");
    private final String direction;
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super B, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<FriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND;
    }

    public static PayloadTypeRegistry<FriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND;
    }

    /**
     * Returns nothing here, while Fabric returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type, codec) != null) throw new IllegalArgumentException("Payload type " + type.id() + " is already registered " + direction);
    }

    /** Encodes a payload with its type's codec; a type not registered for this direction throws. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void encode(B buf, T payload) {
        StreamCodec<? super B, T> codec = (StreamCodec<? super B, T>) codecs.get(payload.type());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered " + direction);
        codec.encode(buf, payload);
    }

    public CustomPacketPayload decode(CustomPacketPayload.Type<?> type, B buf) {
        StreamCodec<? super B, ?> codec = codecs.get(type);
        if (codec == null) throw new IllegalArgumentException("Payload type " + type.id() + " is not registered " + direction);
        return (CustomPacketPayload) codec.decode(buf);
    }
}
