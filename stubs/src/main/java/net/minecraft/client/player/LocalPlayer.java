// Stand-in for Minecraft's LocalPlayer: the client's own player; its overlay messages show on the HUD.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void sendOverlayMessage(Component message) {
        super.sendOverlayMessage(message);
        Minecraft.getInstance().gui.setOverlayMessage(message);
    }
}
