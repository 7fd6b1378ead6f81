// Stand-in for Mojang's NativeImage: an image decoded from PNG, JPEG or other bytes that javax.imageio reads.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage pixels;

    private NativeImage(BufferedImage pixels) {
        this.pixels = pixels;
    }

    /**
     * Throws IOException when the bytes are not an image that can be decoded.
     */
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not a readable image");
        return new NativeImage(image);
    }

    public int getWidth() {
        return allocated().getWidth();
    }

    public int getHeight() {
        return allocated().getHeight();
    }

    /**
     * Sizes throw after close here; Minecraft's NativeImage still returns them.
     */
    private BufferedImage allocated() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated");
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
