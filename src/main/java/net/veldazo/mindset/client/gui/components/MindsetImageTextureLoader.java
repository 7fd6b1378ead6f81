/*
 * Downloads images over HTTP and registers them as client textures, keyed by URL. getOrLoadTexture
 * returns a cached identifier or claims the URL in a pending set and sends an async GET. The body
 * is then decoded, uploaded and registered on the client thread. Every failure frees the URL, so a
 * later call retries. clearCache releases and closes each texture and empties all three
 * collections.
 */
package net.veldazo.mindset.client.gui.components;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.veldazo.mindset.Mindset;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public class MindsetImageTextureLoader {
    private static final Map<String, Identifier> TEXTURE_CACHE = new ConcurrentHashMap<>();
    /**
     * Keeps each uploaded DynamicTexture reachable so clearCache can release it from the texture
     * manager and close it.
     */
    private static final Map<Identifier, DynamicTexture> HARD_TEXTURE_REFS = new ConcurrentHashMap<>();
    /**
     * URLs with a request in flight. The add call returns false for a URL already present, and
     * that is what blocks a second request.
     */
    private static final Set<String> PENDING_LOADS = ConcurrentHashMap.newKeySet();
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.ALWAYS)
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    /**
     * Asynchronously fetches and registers an image as a Minecraft GUI texture.
     * Returns null immediately if not yet cached; once loaded, later calls return the cached texture.
     */
    public static Identifier getOrLoadTexture(String url) {
        if (url == null || url.trim().isEmpty()) return null;
        if (TEXTURE_CACHE.containsKey(url)) return TEXTURE_CACHE.get(url);
        // A failed add means another call is already fetching this URL, so the caller gets null
        // and has to poll again later.
        if (!PENDING_LOADS.add(url)) return null;

        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            // An address that is no URI loads nothing, and the URL is freed like any failed load.
            PENDING_LOADS.remove(url);
            return null;
        }

        HttpRequest request = HttpRequest.newBuilder()
                .uri(uri)
                .timeout(Duration.ofSeconds(10))
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .header("Accept", "image/png,image/jpeg,image/webp,image/*;q=0.9,*/*;q=0.8")
                .GET()
                .build();

        HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofByteArray())
                .thenAccept(response -> {
                    if (response.statusCode() == 200) {
                        byte[] bytes = response.body();
                        // A body under four bytes is rejected before any decoding, and the URL is
                        // freed so a later call can retry.
                        if (bytes.length < 4) {
                            Mindset.getLogger().warn("[Workshop]: Empty or invalid payload from {}", url);
                            PENDING_LOADS.remove(url);
                            return;
                        }

                        // Image decoding and texture upload are handed to the client thread
                        // through execute, not run on the HTTP callback thread.
                        Minecraft.getInstance().execute(() -> {
                            try (ByteArrayInputStream bais = new ByteArrayInputStream(bytes)) {
                                NativeImage image = NativeImage.read(bais);
                                // The same URL always yields the same path, taken from the
                                // absolute value of its hash code.
                                String idPath = "workshop_thumb_" + Math.abs(url.hashCode());
                                Identifier identifier = Identifier.fromNamespaceAndPath("mindset", idPath);

                                DynamicTexture dynamicTexture = new DynamicTexture(() -> idPath, image);
                                dynamicTexture.upload();

                                Minecraft.getInstance().getTextureManager().register(identifier, dynamicTexture);
                                HARD_TEXTURE_REFS.put(identifier, dynamicTexture);
                                // The cache entry is written last, so callers see the identifier
                                // only after the texture is uploaded and registered.
                                TEXTURE_CACHE.put(url, identifier);

                                Mindset.getLogger().info("[Workshop]: Successfully registered texture for {} -> {}", url, identifier);
                            } catch (Exception e) {
                                Mindset.getLogger().error("[Workshop]: Failed to decode image from " + url, e);
                            } finally {
                                // Runs after both success and a decode failure. A failed decode
                                // leaves no cache entry, so the next call starts a fresh request.
                                PENDING_LOADS.remove(url);
                            }
                        });
                    } else {
                        Mindset.getLogger().warn("[Workshop]: Server returned HTTP {} for {}", response.statusCode(), url);
                        PENDING_LOADS.remove(url);
                    }
                })
                .exceptionally(ex -> {
                    Mindset.getLogger().error("[Workshop]: Failed to fetch image from " + url, ex);
                    PENDING_LOADS.remove(url);
                    return null;
                });

        // The first call for a URL always returns null. The identifier only shows up on a later
        // call, after the client thread has stored it.
        return null;
    }

    public static void clearCache() {
        // Queued on the client thread, the same thread that registered the textures, so release
        // and close happen there.
        Minecraft.getInstance().execute(() -> {
            HARD_TEXTURE_REFS.forEach((id, tex) -> {
                Minecraft.getInstance().getTextureManager().release(id);
                tex.close();
            });
            HARD_TEXTURE_REFS.clear();
            TEXTURE_CACHE.clear();
            PENDING_LOADS.clear();
        });
    }
}
