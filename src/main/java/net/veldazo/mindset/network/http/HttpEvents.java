/*
 * Ties cosmetic loading to client lifecycle events. The local player's cosmetics are loaded on
 * joining a server and cleared on disconnect. Other players' cosmetics follow their entities being
 * loaded and unloaded in the client world.
 */
package net.veldazo.mindset.network.http;

import net.veldazo.mindset.client.cosmetics.CosmeticsManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Registriert Client-Events, die die Cosmetics von Spielern laden und wieder freigeben.
 */
public class HttpEvents {
    public static void init() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // The null check skips the call when no local player entity exists at join time.
            if (client.player != null) {
                CosmeticsManager.loadPlayerCosmetics(client.player.getGameProfile().id());
            }
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            if (client.player != null) {
                CosmeticsManager.clearPlayerCosmetics(client.player.getGameProfile().id());
            }
        });

        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Excluding the local player keeps its entity load and unload from repeating the join
            // and disconnect handling above.
            if (entity instanceof Player player && player != Minecraft.getInstance().player) {
                CosmeticsManager.loadPlayerCosmetics(player.getGameProfile().id());
            }
        });

        ClientEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            if (entity instanceof Player player && player != Minecraft.getInstance().player) {
                CosmeticsManager.clearPlayerCosmetics(player.getGameProfile().id());
            }
        });
    }
}
