// Stand-in for Minecraft's TagKey: a named tag whose members come from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Reads the tag's data files on each call, so a test sees exactly what the files hold. */
    public boolean contains(Identifier id) {
        String file = "data/" + location.getNamespace() + "/tags/" + registry.identifier().getPath() + "/" + location.getPath() + ".json";
        Set<String> values = new HashSet<>();
        try {
            Enumeration<URL> files = TagKey.class.getClassLoader().getResources(file);
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    // Only plain string entries are read. A #tag entry is not expanded, an {id,
                    // required} object entry throws, and replace is ignored, so every matching
                    // file merges, unlike the game's tag loader.
                    for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                        values.add(Identifier.parse(value.getAsString()).toString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return values.contains(id.toString());
    }
}
