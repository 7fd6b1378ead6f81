// Stand-in for Minecraft's LocalPlayer: the client's own player; its overlay messages show on the HUD.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private Input lastSentInput = Input.EMPTY;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** Sends the held keys to the server when they change, as the game's input packet does. */
    @Override
    public void tick() {
        super.tick();
        // Only jumping is sent; the game's input also carries movement, sneak and sprint keys.
        Input input = new Input(isJumping());
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (input.equals(lastSentInput) || server == null) return;
        lastSentInput = input;
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(getGameProfile().id());
            if (serverPlayer != null) serverPlayer.setLastClientInput(input);
        });
    }

    @Override
    public void sendOverlayMessage(Component message) {
        super.sendOverlayMessage(message);
        Minecraft.getInstance().gui.setOverlayMessage(message);
    }
}
