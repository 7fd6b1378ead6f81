/*
 * Holds one mutable static flag, true by default.
 */
package net.veldazo.mindset;

public class SharedConstants {
    public static boolean isRunningInIDE = true;
}
