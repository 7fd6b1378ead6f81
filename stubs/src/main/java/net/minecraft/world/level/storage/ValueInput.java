// Stand-in for Minecraft's ValueInput: reads an entity's saved values from a map.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;

public class ValueInput {
    private final Map<String, Object> data;

    public ValueInput(Map<String, Object> data) {
        this.data = data;
    }

    public boolean contains(String key) {
        return data.containsKey(key);
    }

    public Optional<Integer> getInt(String key) {
        return data.get(key) instanceof Integer value ? Optional.of(value) : Optional.empty();
    }

    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    public String getStringOr(String key, String fallback) {
        return data.get(key) instanceof String value ? value : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return data.get(key) instanceof Boolean value ? value : fallback;
    }

    public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
        List<T> values = new ArrayList<>();
        if (data.get(key) instanceof List<?> stored) {
            for (Object value : stored) values.add(codec.decode(value));
        }
        return values::iterator;
    }

    public interface TypedInputList<T> extends Iterable<T> {
        @Override
        Iterator<T> iterator();
    }
}
