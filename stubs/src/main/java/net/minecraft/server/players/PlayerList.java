// Stand-in for Minecraft's PlayerList: joining, saving, respawning and leaving players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Each player's saved data, by profile id, as the save file would hold it. */
    private final Map<UUID, Map<String, Object>> saves = new HashMap<>();
    /** Each player's statistics, by profile id: they belong to the player, not to one ServerPlayer. */
    private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer placeNewPlayer(GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        Map<String, Object> saved = saves.get(profile.id());
        if (saved != null) player.readAdditionalSaveData(new ValueInput(saved));
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        server.overworld().addFreshEntity(player);
        return player;
    }

    public void save(ServerPlayer player) {
        Map<String, Object> data = new HashMap<>();
        player.addAdditionalSaveData(new ValueOutput(data));
        saves.put(player.getGameProfile().id(), data);
    }

    public void remove(ServerPlayer player) {
        save(player);
        players.remove(player);
        player.level().removeEntity(player);
    }

    /** Replaces a player with a new one, as after death (alive false, KILLED) or a dimension change. */
    public ServerPlayer respawn(ServerPlayer oldPlayer, boolean alive, Entity.RemovalReason reason) {
        // The client makes its new local player first, so what the server sends next reaches it.
        Minecraft client = Minecraft.getInstance();
        if (client != null) client.execute(client::respawn);
        players.remove(oldPlayer);
        oldPlayer.level().removeEntity(oldPlayer);
        // The new player always enters the overworld here, unlike Minecraft, which uses the old
        // player's respawn dimension and position.
        ServerPlayer newPlayer = new ServerPlayer(server, server.overworld(), oldPlayer.getGameProfile());
        newPlayer.connection = new ServerGamePacketListenerImpl(newPlayer);
        newPlayer.restoreFrom(oldPlayer, alive);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, newPlayer, alive);
        players.add(newPlayer);
        server.overworld().addFreshEntity(newPlayer);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, newPlayer, alive);
        return newPlayer;
    }

    public ServerStatsCounter getPlayerStats(Player player) {
        return stats.computeIfAbsent(player.getGameProfile().id(), id -> new ServerStatsCounter());
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getGameProfile().id().equals(id)) return player;
        return null;
    }
}
