// Stand-in for Minecraft's Util: time helpers.
package net.minecraft.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class Util {
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static String getFilenameFormattedDateTime() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
    }
}
