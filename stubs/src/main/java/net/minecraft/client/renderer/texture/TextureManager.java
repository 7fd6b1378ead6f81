// Stand-in for Minecraft's TextureManager: the textures registered at run time, by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    /**
     * A texture already registered under the id is closed and replaced.
     */
    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public void release(Identifier id) {
        AbstractTexture old = textures.remove(id);
        if (old != null) old.close();
    }

    /**
     * Null when nothing is registered under the id.
     */
    public @Nullable AbstractTexture getTexture(Identifier id) {
        // Minecraft loads and registers a texture for an unknown id instead of giving null.
        return textures.get(id);
    }
}
