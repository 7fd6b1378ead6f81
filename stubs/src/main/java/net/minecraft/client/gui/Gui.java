// Stand-in for Minecraft's Gui: the in-game HUD, drawing the registered HUD elements and the overlay message.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Gui {
    private final Minecraft minecraft;
    private Component overlayMessage;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setOverlayMessage(Component message) {
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    public void tick() {
        if (overlayMessageTime > 0) overlayMessageTime--;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) return;
        // Only HUD elements registered through Fabric are drawn here, with none of the game's own
        // hotbar, health or chat.
        for (HudElement element : HudElementRegistry.elements()) element.extractRenderState(graphics, deltaTracker);
        if (overlayMessageTime > 0) {
            int width = minecraft.getWindow().getGuiScaledWidth();
            int height = minecraft.getWindow().getGuiScaledHeight();
            graphics.centeredText(minecraft.font, overlayMessage, width / 2, height - 68, 0xFFFFFFFF);
        }
    }
}
