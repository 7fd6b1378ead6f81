/*
 * Downloads a jar over HTTP into the game's mods folder and checks whether a named jar is already
 * there. Both paths pass the file name through one resolver that refuses names landing outside
 * that folder. Downloads run asynchronously on one shared client. The failures handled here
 * complete the returned future with false rather than exceptionally, so callers test the boolean.
 */
package net.veldazo.mindset.network.http;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import net.veldazo.mindset.Mindset;
import net.minecraft.client.Minecraft;

/**
 * Utility-Klasse für HTTP-Operationen, die einmalige Downloads und die
 * Workshop-/Mods-spezifischen Download-Routinen umfasst.
 */
public class AddonDownloader {
    /**
     * One client is reused for all downloads. Redirects are followed except from HTTPS to HTTP,
     * and the 15-second limit covers only opening the connection, not reading the body.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL)
            .connectTimeout(Duration.ofSeconds(15))
            .build();

    /**
     * Lädt eine JAR-Datei von einer URL herunter und speichert sie im mods-Ordner.
     */
    public static CompletableFuture<Boolean> downloadJar(String downloadUrl, String fileName) {
        Path modsFolder = Minecraft.getInstance().gameDirectory.toPath().resolve("mods");

        // Wenn der Mods-Ordner noch nicht existiert, erzeuge ihn.
        try {
            // The folder must exist before the later copy can write into it; createDirectories
            // also creates missing parent folders.
            if (!Files.exists(modsFolder)) {
                Files.createDirectories(modsFolder);
            }
        } catch (Exception e) {
            Mindset.getLogger().error("[Workshop]: Failed to create mods directory!");
            return CompletableFuture.completedFuture(false);
        }

        Path targetPath = resolveInModsFolder(modsFolder, fileName);
        if (targetPath == null) {
            Mindset.getLogger().error("[Workshop]: Invalid jar file name: " + fileName);
            return CompletableFuture.completedFuture(false);
        }

        URI uri;
        try {
            uri = URI.create(downloadUrl);
        } catch (IllegalArgumentException e) {
            Mindset.getLogger().error("[Workshop]: Invalid download address: " + downloadUrl);
            return CompletableFuture.completedFuture(false);
        }

        HttpRequest request = HttpRequest.newBuilder()
                .uri(uri)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)")
                .GET()
                .build();

        // The body arrives as a stream once the headers are in. The copy runs inside the future's
        // callback, not before downloadJar returns, and REPLACE_EXISTING overwrites an earlier jar
        // of the same name.
        return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofInputStream())
                .thenApply(response -> {
                    if (response.statusCode() == 200) {
                        try (InputStream in = response.body()) {
                            Files.copy(in, targetPath, StandardCopyOption.REPLACE_EXISTING);
                            return true;
                        } catch (Exception e) {
                            Mindset.getLogger().error("[Workshop]: Error saving jar file to " + targetPath, e);
                        }
                    } else {
                        Mindset.getLogger().error("[Workshop]: Download failed with HTTP code " + response.statusCode());
                        // The unread body is closed, so the connection is let go.
                        try (InputStream in = response.body()) {
                        } catch (Exception ignored) {
                        }
                    }
                    return false;
                })
                .exceptionally(ex -> {
                    // Turns connection errors and timeouts from sending into false.
                    Mindset.getLogger().error("[Workshop]: Error downloading jar file", ex);
                    return false;
                });
    }

    /**
     * Prüft, ob eine Mod-Datei bereits im mods-Verzeichnis vorhanden ist.
     */
    public static boolean isAddonInstalled(String fileName) {
        // Null and empty names are refused up front; an empty name would resolve to the folder
        // itself.
        if (fileName == null || fileName.isEmpty()) return false;

        Path modsFolder = Minecraft.getInstance().gameDirectory.toPath().resolve("mods");
        Path target = resolveInModsFolder(modsFolder, fileName);
        return target != null && Files.exists(target);
    }

    /**
     * Löst einen Dateinamen innerhalb des mods-Ordners auf; liefert null,
     * wenn der Pfad außerhalb des Ordners landen würde.
     */
    private static Path resolveInModsFolder(Path modsFolder, String fileName) {
        // Both paths are normalized so '..' segments collapse before comparing. For example, with
        // base /game/mods, 'a.jar' gives /game/mods/a.jar, while '../options.txt' gives
        // /game/options.txt and is rejected.
        Path base = modsFolder.toAbsolutePath().normalize();
        Path target = base.resolve(fileName).normalize();
        // Path.startsWith compares whole name elements, so /game/mods2/x.jar does not count as
        // inside /game/mods. A name that normalizes to the folder itself, such as '.', is also
        // rejected.
        if (!target.startsWith(base) || target.equals(base)) {
            return null;
        }
        return target;
    }
}
