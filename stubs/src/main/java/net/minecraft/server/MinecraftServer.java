// Stand-in for Minecraft's integrated server: the overworld, the players, the commands and a task queue, ticked by the client.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext());
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: the entities (players among them), then the queued tasks. */
    public void tickServer() {
        // Only the overworld ticks here; Minecraft ticks every loaded level.
        overworld.tick();
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
