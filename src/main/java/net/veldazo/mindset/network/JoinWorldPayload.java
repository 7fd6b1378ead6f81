/*
 * Defines an empty signal: the record has no fields, so the packet's type id alone tells the
 * client to open the welcome screen.
 */
package net.veldazo.mindset.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Leichtgewichtiger Payload ohne Inhalt, der dem Client signalisiert,
 * den Willkommens-Screen zu öffnen.
 */
public record JoinWorldPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<JoinWorldPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mindset", "open_welcome"));

    /**
     * A unit codec writes no bytes, and decoding yields the one instance created here.
     */
    public static StreamCodec<FriendlyByteBuf, JoinWorldPayload> CODEC =
            StreamCodec.unit(new JoinWorldPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
