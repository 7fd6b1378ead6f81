/*
 * Describes a client-to-server request carrying a characteristic ID, a price and a base-mood
 * modifier, encoded by a composite codec.
 */
package net.veldazo.mindset.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload for client-to-server buy requests of a characteristic.
 */
public record RequestCharacteristicPayload(String characteristicId, int price, int baseMoodModifier) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RequestCharacteristicPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("mindset", "request_characteristics")
            );

    /**
     * The composite codec writes the fields in the listed order: the ID as a VarInt length plus
     * UTF-8 bytes, limited to 32 characters, then two 4-byte ints. It reads them back in that
     * order into the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, RequestCharacteristicPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(32), RequestCharacteristicPayload::characteristicId,
            ByteBufCodecs.INT, RequestCharacteristicPayload::price,
            ByteBufCodecs.INT, RequestCharacteristicPayload::baseMoodModifier,
            RequestCharacteristicPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
