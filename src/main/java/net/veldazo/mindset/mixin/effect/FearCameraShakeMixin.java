/*
 * Shakes the camera while the local player has FEAR, by translating and rolling the pose stack
 * after vanilla bobbing. The same bobView point is used by the other camera shake mixins, so when
 * several effects are active their offsets are added together on the same pose stack. Size and
 * frequency both grow linearly with the amplifier.
 */
package net.veldazo.mindset.mixin.effect;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.veldazo.mindset.effects.ModEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class FearCameraShakeMixin {

    /**
     * 在 GameRenderer 的 bobView 末尾注入
     */
    @Inject(method = "bobView", at = @At("TAIL"))
    private void applyFearCameraShake(CameraRenderState cameraState, PoseStack poseStack, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // With no local player there is nothing to read an effect from, so vanilla bobbing is left
        // unchanged.
        if (mc.player == null)
            return;

        if (mc.player.hasEffect(ModEffects.FEAR)) {
            MobEffectInstance effect = mc.player.getEffect(ModEffects.FEAR);
            if (effect != null) {
                // Amplifier 0 is the first level, so (amplifier + 1) makes level one scale by 1,
                // level two by 2, and so on.
                int amplifier = effect.getAmplifier();

                // 获取当前的渲染时间（结合 partialTick 保证抖动不卡顿）
                float tickCount = mc.player.tickCount + mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);

                // 计算抖动幅度：随效果等级提升
                // 正常：0.02, 扭曲：0.04, 发神经：0.06
                float intensity = 0.02f * (amplifier + 1);

                // 抖动频率：随效果等级加快
                float speed = 0.5f * (amplifier + 1);

                // 注入抖动变换
                // 这里利用正弦函数让三个轴产生不规律的震动，产生恐惧感
                float shakeX = Mth.sin(tickCount * speed) * intensity;
                // The Y and Z waves use 1.5 and 0.5 times the X speed, so the three offsets do not
                // line up.
                float shakeY = Mth.cos(tickCount * speed * 1.5f) * intensity;
                float shakeZ = Mth.sin(tickCount * speed * 0.5f) * intensity;

                poseStack.translate(shakeX, shakeY, shakeZ);

                // 稍微加一点 Roll（翻滚）效果，在发神经（Level 2）时更明显
                poseStack.mulPose(Axis.ZP.rotationDegrees(shakeX * 10));
            }
        }
    }
}
