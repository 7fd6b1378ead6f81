// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of text, as Font.split makes it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
