package net.veldazo.mindset.client.cosmetics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.veldazo.mindset.network.http.Http;

/**
 * Badge lists of the players the client knows, fetched from the workshop service.
 */
public class CosmeticsManager {
    /**
     * Concurrent because the fetch may complete on an HTTP thread while other calls mark or clear
     * entries.
     */
    private static final Map<UUID, List<String>> PLAYER_BADGES = new ConcurrentHashMap<>();

    /** Marks the player as loading; the answer replaces only that mark, so a clear before it stays a clear. */
    public static void loadPlayerCosmetics(UUID playerId) {
        // A new list for each call, so the identity check below can tell this request's mark from
        // a later one.
        List<String> loading = new ArrayList<>();
        PLAYER_BADGES.put(playerId, loading);
        // computeIfPresent skips a cleared player, and the == check leaves a newer call's mark in
        // place.
        Http.fetchPlayerCosmetics(playerId).thenAccept(badges -> PLAYER_BADGES.computeIfPresent(playerId, (id, current) -> current == loading ? badges : current));
    }

    public static void clearPlayerCosmetics(UUID playerId) {
        PLAYER_BADGES.remove(playerId);
    }
}
