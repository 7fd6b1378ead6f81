/*
 * Jitters the first-person hands while the player has FEAR, by translating the pose stack at the
 * start of hand rendering, so the offset applies to what that call draws afterwards. The offsets
 * are driven by wall-clock milliseconds rather than game ticks, and their size is set by the
 * effect level.
 */
package net.veldazo.mindset.mixin.effect;

import com.mojang.blaze3d.vertex.PoseStack;

import net.veldazo.mindset.effects.ModEffects;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public class FearHandShakeMixin {

    /**
     * 注入到手部渲染的最早阶段
     */
    // 在 renderHandsWithItems 的 HEAD 阶段注入颤抖
    @Inject(
            method = "renderHandsWithItems(FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/player/LocalPlayer;I)V",
            at = @At("HEAD")
    )
    private void injectHandShake(float frameInterp, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, LocalPlayer player, int lightCoords, CallbackInfo ci) {

        // Without a player there is no effect to read.
        if (player == null) return;

        float shakeStrength = 0.0f;

        // 根据效果获取颤抖力度
        MobEffectInstance fearEffect = player.getEffect(ModEffects.FEAR);

        // Amplifier 0 gives a strength of 0.009, and any amplifier of 1 or more gives 0.01; higher
        // levels are not stronger.
        if (fearEffect != null) {
            int level = fearEffect.getAmplifier();
            if (level >= 1) {
                shakeStrength = 0.01f; // 发神经级
            } else {
                shakeStrength = 0.009f;   // 害怕初级
            }
        }

        // Strength is zero only when FEAR is absent, so the pose stack is left untouched then.
        if (shakeStrength > 0.0f) {
            // Example: with rates of 0.05, 0.07 and 0.09 per millisecond, the X, Y and Z waves
            // repeat about every 126, 90 and 70 ms, so the jitter is faster than the tick-based
            // camera shakes.
            long time = Util.getMillis();

            // 高频正弦波颤抖
            float shakeX = (float) Math.sin(time * 0.05) * shakeStrength;
            float shakeY = (float) Math.cos(time * 0.07) * shakeStrength;
            float shakeZ = (float) Math.sin(time * 0.09) * shakeStrength;

            // 应用位移
            poseStack.translate(shakeX, shakeY, shakeZ);
        }
    }
}
