/*
 * Lowers the first-person hands while the player has GLOOM, by translating the pose stack down at
 * the start of hand rendering. A tracker stored on the renderer eases toward 1 while the effect is
 * present and toward 0 after it ends, so the hands sink and rise smoothly. This tracker is
 * separate from the one used for the gloom vignette and moves at its own rate.
 */
package net.veldazo.mindset.mixin.effect;

import com.mojang.blaze3d.vertex.PoseStack;

import net.veldazo.mindset.effects.ModEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public class GloomHandMixin {
    // 追踪手部下移的动画进度：0.0 为正常，1.0 为完全下移
    @Unique
    private float gloomHandTracker = 0.0F;

    /**
     * 拦截手部渲染开始，注入 yOffset 偏移
     */
    @Inject(method = "renderHandsWithItems(FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/player/LocalPlayer;I)V", at = @At("HEAD"))
    private void injectHandOffset(float frameInterp, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
            LocalPlayer player, int lightCoords, CallbackInfo ci) {

        // Without a player the tracker is not updated.
        if (player == null)
            return;

        boolean hasEffect = player.hasEffect(ModEffects.GLOOM);

        // 平滑插值：velocity 0.15f
        float animationSpeed = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaTicks() * 0.15F;
        if (hasEffect) {
            this.gloomHandTracker = Mth.lerp(animationSpeed, this.gloomHandTracker, 1.0F);
        } else {
            this.gloomHandTracker = Mth.lerp(animationSpeed, this.gloomHandTracker, 0.0F);
        }

        // The lerp never reaches 0 exactly, so this cutoff stops the translation once the hands
        // are back in place.
        if (this.gloomHandTracker <= 0.001F) {
            return;
        }

        // 计算 Y 轴偏移量 (负数代表向下移动)
        float currentYOffset = -0.15F * this.gloomHandTracker;

        // 注入偏移
        poseStack.translate(0.0F, currentYOffset, 0.0F);
    }
}
