// Stand-in for Minecraft's AbstractTexture: a texture that the TextureManager can hold and close.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
