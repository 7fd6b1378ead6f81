// Stand-in for Minecraft's Mth: float maths helpers.
package net.minecraft.util;

public class Mth {
    /**
     * These are exact here, unlike Minecraft's sin and cos, which read a lookup table.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
