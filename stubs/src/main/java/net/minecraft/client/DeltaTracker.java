// Stand-in for Minecraft's DeltaTracker: how many game ticks passed since the last frame.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = () -> 1.0F;

    float getGameTimeDeltaTicks();
}
