// Stand-in for Minecraft's ChatFormatting: the named text colours.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only five of Minecraft's sixteen colours.
     */
    GRAY(0xAAAAAA), RED(0xFF5555), GREEN(0x55FF55), YELLOW(0xFFFF55), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
