// Stand-in for Minecraft's NarratableEntry: marks a GUI element that the narrator may read.
package net.minecraft.client.gui.narration;

/**
 * Empty here, unlike Minecraft's, which requires narration methods.
 */
public interface NarratableEntry {
}
