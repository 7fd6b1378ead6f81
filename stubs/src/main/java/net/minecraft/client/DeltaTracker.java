// Stand-in for Minecraft's DeltaTracker: how many game ticks passed since the last frame, and how far into the next tick a frame is.
package net.minecraft.client;

public interface DeltaTracker {
    /** One frame a tick, drawn as the tick ends: a whole tick since the last frame, none of the next. */
    DeltaTracker ONE = new DeltaTracker() {
        @Override
        public float getGameTimeDeltaTicks() {
            return 1.0F;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return 0.0F;
        }
    };

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
