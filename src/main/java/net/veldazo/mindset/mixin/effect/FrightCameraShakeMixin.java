/*
 * Sways the camera while the local player has FRIGHT, adding a translation and roll after vanilla
 * bobbing, in the same way as the other camera shake mixins but slower, with a stronger roll. The
 * offsets come from sine and cosine of the interpolated tick time, and amplitude and speed scale
 * with (amplifier + 1).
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
public class FrightCameraShakeMixin {

    @Inject(method = "bobView", at = @At("TAIL"))
    private void applyFrightCameraShake(CameraRenderState cameraState, PoseStack poseStack, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.hasEffect(ModEffects.FRIGHT)) {
            MobEffectInstance effect = mc.player.getEffect(ModEffects.FRIGHT);
            if (effect != null) {
                int amplifier = effect.getAmplifier();
                // The partial tick keeps the sway smooth between ticks.
                float tickCount = mc.player.tickCount + mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);

                // Example: amplifier 0 gives intensity 0.02 and speed 0.2, an X period of about 31
                // ticks; amplifier 1 gives 0.04 and 0.4.
                float intensity = 0.02f * (amplifier + 1);
                float speed = 0.2f * (amplifier + 1);

                float shakeX = Mth.sin(tickCount * speed) * intensity;
                // Ratios of 1.75 and 0.75 against the X speed keep the three axes out of step.
                float shakeY = Mth.cos(tickCount * speed * 1.75f) * intensity;
                float shakeZ = Mth.sin(tickCount * speed * 0.75f) * intensity;

                poseStack.translate(shakeX, shakeY, shakeZ);
                // Roll is fifteen times the X offset, up to 0.3 degrees at amplifier 0 and 0.6 at
                // amplifier 1.
                poseStack.mulPose(Axis.ZP.rotationDegrees(shakeX * 15));
            }
        }
    }
}
