// Stand-in for Minecraft's ValueOutput: writes an entity's saved values into a map.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

public class ValueOutput {
    private final Map<String, Object> data;

    public ValueOutput(Map<String, Object> data) {
        this.data = data;
    }

    public void putInt(String key, int value) {
        data.put(key, value);
    }

    public void putString(String key, String value) {
        data.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        data.put(key, value);
    }

    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        List<Object> stored = new ArrayList<>();
        data.put(key, stored);
        return value -> stored.add(codec.encode(value));
    }

    public interface TypedOutputList<T> {
        void add(T value);
    }
}
