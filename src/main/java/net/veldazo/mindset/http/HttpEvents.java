/*
 * Keeps cosmetics loaded for the players the client can see. The local player's cosmetics are
 * loaded on joining a server and cleared on disconnect. Every other player's are loaded and
 * cleared as their entity enters and leaves the client world. init must run before any connection
 * so that all four listeners are in place.
 */
package net.veldazo.mindset.http;

import net.veldazo.mindset.client.cosmetics.CosmeticsManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class HttpEvents {
    public static void init() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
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
            // The local player is skipped here because the join and disconnect listeners already
            // cover it.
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
