/*
 * Carries a player's mood values, mined-block count, money, stumble flag and characteristic IDs as
 * one packet. A hand-written codec serialises it, and its write and read orders must stay in step.
 */
package net.veldazo.mindset.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Unified sync packet carrying all player mod stats in a single payload:
 * baseMood, currentMood, lastCheckedMinedBlocks, money, stumbled, and
 * the list of active characteristic IDs.
 */
public record MoodSyncPayload(int baseMood,
                               int currentMood,
                               int lastCheckedMinedBlocks,
                               int money,
                               boolean stumbled,
                               List<String> characteristics) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MoodSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("mindset", "mood_sync"));

    /**
     * Each characteristic ID is limited to 32 characters; the list is written as a VarInt count
     * followed by each string's VarInt length and UTF-8 bytes.
     */
    private static final StreamCodec<ByteBuf, List<String>> CHARS_CODEC =
            ByteBufCodecs.stringUtf8(32).apply(ByteBufCodecs.list());

    public static final StreamCodec<ByteBuf, MoodSyncPayload> CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeInt(pkt.baseMood());
                buf.writeInt(pkt.currentMood());
                buf.writeInt(pkt.lastCheckedMinedBlocks());
                buf.writeInt(pkt.money());
                buf.writeBoolean(pkt.stumbled());
                CHARS_CODEC.encode(buf, pkt.characteristics());
            },
            (buf) -> new MoodSyncPayload(
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readBoolean(),
                    CHARS_CODEC.decode(buf)
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
