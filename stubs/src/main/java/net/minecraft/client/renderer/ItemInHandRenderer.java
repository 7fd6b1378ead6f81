// Stand-in for Minecraft's ItemInHandRenderer: places the first-person hands with the frame's transform.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;

public class ItemInHandRenderer {
    /**
     * Draws nothing here, unlike Minecraft.
     */
    public void renderHandsWithItems(float frameInterp, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, LocalPlayer player, int lightCoords) {
    }
}
