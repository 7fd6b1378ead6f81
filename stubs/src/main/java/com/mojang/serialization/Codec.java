// Stand-in for Mojang's Codec: turns a value into a stored form and back.
package com.mojang.serialization;

public interface Codec<T> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public Object encode(String value) {
            return value;
        }

        @Override
        public String decode(Object stored) {
            if (stored instanceof String text) return text;
            throw new IllegalArgumentException("Not a string: " + stored);
        }
    };

    Object encode(T value);

    T decode(Object stored);
}
