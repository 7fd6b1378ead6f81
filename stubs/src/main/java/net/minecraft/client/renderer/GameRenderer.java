// Stand-in for Minecraft's GameRenderer: applies the view bobbing to the camera's transform each frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.CameraRenderState;

public class GameRenderer {
    /**
     * Empty here; Minecraft applies the bobbing.
     */
    public void bobView(CameraRenderState cameraState, PoseStack poseStack) {
    }
}
