// Stand-in for Minecraft's SubmitNodeCollector: where a frame's models would be submitted.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
