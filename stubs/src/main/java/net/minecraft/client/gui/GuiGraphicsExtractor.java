// Stand-in for Minecraft's GuiGraphicsExtractor: records each GUI draw of a frame, with the pose in force.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private static final int WHITE = 0xFFFFFFFF;
    private static final Map<Identifier, Boolean> ON_CLASS_PATH = new ConcurrentHashMap<>();

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Entry> entries = new ArrayList<>();

    /**
     * The host makes one per frame at the mouse position; the screens get that position as
     * arguments, so it is not kept here.
     */
    public GuiGraphicsExtractor(int mouseX, int mouseY) {
    }

    public enum Kind { TEXT, TEXTURE, FILL, OUTLINE, ITEM }

    /**
     * One draw: text and texture are null where the kind has none; x0,y0 to x1,y1 is the drawn
     * rectangle before the pose is applied.
     */
    public record Entry(Kind kind, String text, Identifier texture, boolean missing,
                        int x0, int y0, int x1, int y1, int color, Matrix3x2f pose) {
        @Override
        public String toString() {
            StringBuilder out = new StringBuilder(kind.name().toLowerCase());
            if (text != null) out.append(" \"").append(text).append('"');
            if (texture != null) out.append(' ').append(texture).append(missing ? " (missing)" : "");
            out.append(" at ").append(x0).append(',').append(y0).append(" to ").append(x1).append(',').append(y1);
            out.append(String.format(" colour %08X", color));
            if (!pose.equals(new Matrix3x2f())) {
                out.append(String.format(" pose [%.2f %.2f %.2f %.2f %.2f %.2f]", pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
            }
            return out.toString();
        }
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * The pipeline, u, v and texture size are ignored in each blit here; only the target
     * rectangle, the colour and whether the texture is found are kept.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight, WHITE);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
        texture(texture, x, y, x + width, y + height, color);
    }

    public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
        texture(texture, x0, y0, x1, y1, WHITE);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        record(Kind.TEXT, text, null, false, x, y, x + font.width(text), y + font.lineHeight, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
        centeredText(font, text.text(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record(Kind.FILL, null, null, false, Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), color);
    }

    public void outline(int x, int y, int width, int height, int color) {
        record(Kind.OUTLINE, null, null, false, x, y, x + width, y + height, color);
    }

    public void item(ItemStack stack, int x, int y) {
        record(Kind.ITEM, stack.toString(), null, false, x, y, x + 16, y + 16, WHITE);
    }

    private void texture(Identifier texture, int x0, int y0, int x1, int y1, int color) {
        record(Kind.TEXTURE, null, texture, isMissing(texture), x0, y0, x1, y1, color);
    }

    /**
     * The game draws at once; this stub only records each draw as an Entry with a copy of the pose
     * in force, so later pushes and pops leave recorded entries unchanged.
     */
    private void record(Kind kind, String text, Identifier texture, boolean missing, int x0, int y0, int x1, int y1, int color) {
        entries.add(new Entry(kind, text, texture, missing, x0, y0, x1, y1, color, new Matrix3x2f(pose)));
    }

    /**
     * A texture is missing when neither the class path holds assets/namespace/path nor the
     * texture manager has it registered.
     */
    private static boolean isMissing(Identifier texture) {
        // The class-path lookup is cached per identifier for the whole run, while the texture
        // manager is asked again on each draw, so a texture registered later stops counting as
        // missing.
        boolean onClassPath = ON_CLASS_PATH.computeIfAbsent(texture, id ->
                GuiGraphicsExtractor.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath()) != null);
        return !onClassPath && Minecraft.getInstance().getTextureManager().getTexture(texture) == null;
    }

    public List<Entry> entries() {
        return List.copyOf(entries);
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.kind() == Kind.TEXT) texts.add(entry.text());
        }
        return texts;
    }

    public List<Identifier> textures() {
        List<Identifier> textures = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.kind() == Kind.TEXTURE) textures.add(entry.texture());
        }
        return textures;
    }

    public List<Identifier> missingTextures() {
        List<Identifier> missing = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.kind() == Kind.TEXTURE && entry.missing()) missing.add(entry.texture());
        }
        return missing;
    }
}
