// Stand-in for Minecraft's CameraRenderState: what a frame knows of the camera.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
