// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final PermissionSet permissions;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissions = new PermissionSet(permissionLevel);
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * broadcastToAdmins is ignored in this stub; in Minecraft true also relays the message to
     * operators and the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (player != null) player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }
}
