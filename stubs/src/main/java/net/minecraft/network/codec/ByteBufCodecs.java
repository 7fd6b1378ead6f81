// Stand-in for Minecraft's ByteBufCodecs: the basic stream codecs over a Netty buffer.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, text) -> FriendlyByteBuf.writeUtf(buf, text, maxLength), buf -> FriendlyByteBuf.readUtf(buf, maxLength));
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buf, values) -> {
            FriendlyByteBuf.writeVarInt(buf, values.size());
            for (V value : values) element.encode(buf, value);
        }, buf -> {
            int size = FriendlyByteBuf.readVarInt(buf);
            List<V> values = new ArrayList<>(size);
            for (int i = 0; i < size; i++) values.add(element.decode(buf));
            return values;
        });
    }
}
