/*
 * Holds two client display options in static fields and moves them to and from a properties file
 * in the loader's config folder. load overwrites the fields with the file's values and save writes
 * both back, creating the folder first. A read or write error is logged, and a failure inside
 * properties.load leaves both fields as they were.
 */
package net.veldazo.mindset;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Client options, kept in config/mindset.properties. A missing file leaves the defaults.
 */
public class MindsetConfig {
    public static boolean useClassicGui = false;
    public static boolean showBadges = true;

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("mindset.properties");
    }

    public static void load() {
        Path file = file();
        if (!Files.exists(file)) return;

        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(in);
            // A key absent from the file keeps the field's current value as the default; any text
            // but true, in any case, parses to false, so a value of yes turns the option off.
            useClassicGui = Boolean.parseBoolean(properties.getProperty("useClassicGui", String.valueOf(useClassicGui)));
            showBadges = Boolean.parseBoolean(properties.getProperty("showBadges", String.valueOf(showBadges)));
        } catch (IOException e) {
            Mindset.getLogger().error("[Config]: Failed to read " + file, e);
        }
    }

    public static void save() {
        Path file = file();
        Properties properties = new Properties();
        properties.setProperty("useClassicGui", String.valueOf(useClassicGui));
        properties.setProperty("showBadges", String.valueOf(showBadges));
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                properties.store(out, "Mindset options");
            }
        } catch (IOException e) {
            Mindset.getLogger().error("[Config]: Failed to write " + file, e);
        }
    }
}
