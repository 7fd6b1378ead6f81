// Stand-in for Minecraft's Style: a text's colour and font.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, FontDescription font) {
    public static final Style EMPTY = new Style(null, FontDescription.DEFAULT);

    public Style withFont(FontDescription font) {
        return new Style(color, font);
    }

    public Style applyFormat(ChatFormatting formatting) {
        return new Style(formatting.getColor(), font);
    }
}
