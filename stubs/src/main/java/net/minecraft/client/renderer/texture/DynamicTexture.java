// Stand-in for Minecraft's DynamicTexture: a texture made at run time from a NativeImage.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final Supplier<String> label;
    private NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.label = label;
        this.pixels = pixels;
    }

    /**
     * Stands for sending the pixels to the GPU: it needs the image still open.
     */
    public void upload() {
        // A closed image throws here, where Minecraft only logs a warning.
        if (pixels == null) throw new IllegalStateException("Texture " + label.get() + " is closed");
    }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }

    @Override
    public String toString() {
        return "DynamicTexture[" + label.get() + "]";
    }
}
