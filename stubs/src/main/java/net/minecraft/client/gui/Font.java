// Stand-in for Minecraft's Font: a fixed 6 px per character font that measures and wraps text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /**
     * The game's font gives each glyph its own width; here each code point, spaces included,
     * counts 6 px, so widths and wraps only approximate the game's.
     */
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /**
     * Wraps the text at spaces into lines no wider than maxWidth; a word longer than a line is cut,
     * and each newline starts a new line.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (length(word) > maxChars) {
                    if (!line.isEmpty()) {
                        lines.add(new FormattedCharSequence(line.toString()));
                        line.setLength(0);
                    }
                    int cut = word.offsetByCodePoints(0, maxChars);
                    lines.add(new FormattedCharSequence(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                if (line.isEmpty()) {
                    line.append(word);
                } else if (length(line.toString()) + 1 + length(word) <= maxChars) {
                    line.append(' ').append(word);
                } else {
                    lines.add(new FormattedCharSequence(line.toString()));
                    line.setLength(0);
                    line.append(word);
                }
            }
            lines.add(new FormattedCharSequence(line.toString()));
        }
        return lines;
    }

    private static int length(String text) {
        return text.codePointCount(0, text.length());
    }
}
