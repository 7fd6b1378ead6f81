package net.veldazo.mindset.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload for client-to-server stat change requests.
 * Sets base mood, current mood, and money in one packet.
 */
public record RequestChangeStatsPayload(int baseMood, int currentMood, int money) implements CustomPacketPayload {

    /** The stats the archetype chooser starts a player on; the server grants this one to anyone. */
    public static final RequestChangeStatsPayload CHOOSER_START = new RequestChangeStatsPayload(0, 0, 3);

    /**
     * Sent from client to server. The codec checks no ranges, so negative or overflowing values
     * arrive exactly as sent.
     */
    public static final CustomPacketPayload.Type<RequestChangeStatsPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("mindset", "request_change_stats")
            );

    /**
     * The packet is exactly 12 bytes: three fixed 4-byte ints. The reader's argument order must
     * match the write order.
     */
    public static final StreamCodec<ByteBuf, RequestChangeStatsPayload> CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeInt(pkt.baseMood());
                buf.writeInt(pkt.currentMood());
                buf.writeInt(pkt.money());
            },
            (buf) -> new RequestChangeStatsPayload(
                    buf.readInt(), buf.readInt(), buf.readInt()
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
