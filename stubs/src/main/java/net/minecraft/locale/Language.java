// Stand-in for Minecraft's Language: English lines read from each loaded namespace's lang file.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

public class Language {
    private static Language instance;
    private final Map<String, String> lines = new HashMap<>();

    public static synchronized Language getInstance() {
        // Only English lang files are read here, once, from the classpath; Minecraft loads the
        // selected language and reloads it with resource packs.
        if (instance == null) {
            instance = new Language();
            instance.load("minecraft");
            for (String namespace : FabricLoader.getInstance().getModIds()) instance.load(namespace);
        }
        return instance;
    }

    private void load(String namespace) {
        try {
            Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    for (Map.Entry<String, JsonElement> line : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                        lines.put(line.getKey(), line.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the lang files of " + namespace, e);
        }
    }

    public String getOrDefault(String key) {
        return lines.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return lines.containsKey(key);
    }
}
