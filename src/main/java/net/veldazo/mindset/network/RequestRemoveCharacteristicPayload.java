/*
 * Describes a client-to-server request naming one characteristic ID to remove; that string is the
 * whole wire form.
 */
package net.veldazo.mindset.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RequestRemoveCharacteristicPayload(String characteristicId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RequestRemoveCharacteristicPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mindset", "request_remove_characteristic"));

    private static final StreamCodec<ByteBuf, String> STRING_CODEC = ByteBufCodecs.stringUtf8(32);
    /**
     * Encoding and decoding both go through the same 32-character UTF-8 string codec, so the
     * packet body is a VarInt byte length followed by the ID's bytes and nothing more.
     */
    public static final StreamCodec<ByteBuf, RequestRemoveCharacteristicPayload> CODEC =
            StreamCodec.of(
                    (buf, pkt) -> STRING_CODEC.encode(buf, pkt.characteristicId()),
                    (buf) -> new RequestRemoveCharacteristicPayload(STRING_CODEC.decode(buf))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
