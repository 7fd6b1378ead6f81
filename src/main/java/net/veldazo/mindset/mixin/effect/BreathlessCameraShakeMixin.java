/*
 * Shakes the camera while the local player has the BREATHLESS effect, by adding a small
 * translation and roll to the pose stack after vanilla view bobbing. The offsets come from sine
 * and cosine of the interpolated tick time, and a higher amplifier makes the shake both larger and
 * faster.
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
public class BreathlessCameraShakeMixin {

    @Inject(method = "bobView", at = @At("TAIL"))
    private void applyBreathlessCameraShake(CameraRenderState cameraState, PoseStack poseStack, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // hasEffect is checked first and getEffect is still null-checked before the instance is
        // used.
        if (mc.player != null && mc.player.hasEffect(ModEffects.BREATHLESS)) {
            MobEffectInstance effect = mc.player.getEffect(ModEffects.BREATHLESS);
            if (effect != null) {
                int amplifier = effect.getAmplifier();
                // Adding the partial tick makes the time move smoothly between ticks, so the shake
                // does not step once per tick.
                float tickCount = mc.player.tickCount + mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);

                // Example: amplifier 0 gives intensity 0.0095 and speed 0.5; amplifier 1 gives
                // 0.019 and 1.0.
                float intensity = 0.0095f * (amplifier + 1);
                float speed = 0.5f * (amplifier + 1);

                // The three axes run at frequency ratios 1, 1.5 and 0.5, so the offsets drift
                // apart instead of moving in a straight line.
                float shakeX = Mth.sin(tickCount * speed) * intensity;
                float shakeY = Mth.cos(tickCount * speed * 1.5f) * intensity;
                float shakeZ = Mth.sin(tickCount * speed * 0.5f) * intensity;

                poseStack.translate(shakeX, shakeY, shakeZ);
                // Roll in degrees is ten times the X offset, so at amplifier 0 it peaks near 0.095
                // degrees.
                poseStack.mulPose(Axis.ZP.rotationDegrees(shakeX * 10));
            }
        }
    }
}
