// Stand-in for Minecraft's MouseButtonEvent: a mouse click at a GUI position with a button number (0 is the left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
