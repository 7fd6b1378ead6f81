/*
 * Builds a GET request from a base address and a path, sends it on one shared client and turns a
 * JSON array answer into a list. Both public fetches go through getList, which does the address
 * handling, status check and fallback, and differ only in the parser they pass. Callers get a
 * future and must handle the list when it completes.
 */
package net.veldazo.mindset.network.http;

import com.google.gson.Gson;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.veldazo.mindset.Mindset;

/**
 * Requests to the workshop web service, whose address is the system property mindset.workshop.url.
 * With no address, a failed request or a bad answer, each completes with an empty list.
 */
public class Http {
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL)
            .connectTimeout(Duration.ofSeconds(10))
            .build();
    private static final Gson GSON = new Gson();

    public static CompletableFuture<List<AddonDto>> fetchWorkshopAddons() {
        return getList("/addons", body -> GSON.fromJson(body, AddonDto[].class));
    }

    public static CompletableFuture<List<String>> fetchPlayerCosmetics(UUID playerId) {
        return getList("/cosmetics/" + playerId, body -> GSON.fromJson(body, String[].class));
    }

    private static <T> CompletableFuture<List<T>> getList(String path, Function<String, T[]> parser) {
        String base = System.getProperty("mindset.workshop.url");
        // The property is read on every call, so setting it later takes effect on the next
        // request.
        if (base == null || base.isBlank()) return CompletableFuture.completedFuture(List.of());

        // Trailing slashes are stripped so they don't double with the path's leading one: a base
        // ending in api// with /addons yields api/addons.
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(base.replaceAll("/+$", "") + path))
                .timeout(Duration.ofSeconds(10))
                .GET()
                .build();

        return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    if (response.statusCode() != 200) {
                        Mindset.getLogger().warn("[Workshop]: Server returned HTTP {} for {}", response.statusCode(), path);
                        return List.<T>of();
                    }
                    // Gson gives null for an empty body, which becomes an empty list below; a
                    // parse error thrown here skips ahead to exceptionally.
                    T[] parsed = parser.apply(response.body());
                    // Arrays.asList and List.of are both fixed-size, so callers cannot add to the
                    // result.
                    return parsed != null ? Arrays.asList(parsed) : List.<T>of();
                })
                .exceptionally(ex -> {
                    Mindset.getLogger().warn("[Workshop]: Request to {} failed: {}", path, ex.toString());
                    return List.of();
                });
    }
}
