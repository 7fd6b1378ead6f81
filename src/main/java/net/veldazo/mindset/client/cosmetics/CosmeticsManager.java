package net.veldazo.mindset.client.cosmetics;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.veldazo.mindset.network.http.Http;

/**
 * Badge lists of the players the client knows, fetched from the workshop service.
 */
public class CosmeticsManager {
    private static final Map<UUID, List<String>> PLAYER_BADGES = new ConcurrentHashMap<>();

    public static void loadPlayerCosmetics(UUID playerId) {
        Http.fetchPlayerCosmetics(playerId).thenAccept(badges -> PLAYER_BADGES.put(playerId, badges));
    }

    public static void clearPlayerCosmetics(UUID playerId) {
        PLAYER_BADGES.remove(playerId);
    }
}
