/*
 * Draws a darkening vignette over the whole screen at the end of each GUI render-state pass while
 * the player has GLOOM. A tracker stored on the Gui instance eases toward 1 while the effect is
 * present and toward 0 after it ends, so the overlay fades in and out across frames. That value is
 * reshaped by an easing curve and weakened with a slight wobble during the effect's last 100
 * ticks. The result becomes the alpha of a white tint on the vignette texture, so the texture's
 * own colors show and only the strength changes.
 */
package net.veldazo.mindset.mixin.effect;

import net.veldazo.mindset.effects.ModEffects;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class GloomEffectMixin {
    @Shadow
    @Final
    private Minecraft minecraft;
    // 黑暗遮罩的淡入淡出进度：0.0 为无遮罩，1.0 为完全显示
    @Unique
    private float gloomAlphaTracker = 0.0F;

    // 黑暗遮罩渐变材质
    @Unique
    private static final Identifier VIGNETTE = Identifier.fromNamespaceAndPath("mindset",
            "textures/misc/gloom_vignette.png");

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void onExtractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        Player player = this.minecraft.player;
        if (player == null) {
            return;
        }

        boolean hasEffect = player.hasEffect(ModEffects.GLOOM);
        float tickDelta = deltaTracker.getGameTimeDeltaTicks();

        // 目标透明度：有 Buff 为 1.0，散后淡出
        if (hasEffect) {
            // The step is scaled by the ticks elapsed this frame, so the fade speed does not
            // depend on frame rate. Example: 0.5 ticks per frame gives a factor of 0.05, moving
            // the tracker from 0 to 0.05.
            this.gloomAlphaTracker = Mth.lerp(tickDelta * 0.1F, this.gloomAlphaTracker, 1.0F);
        } else {
            this.gloomAlphaTracker = Mth.lerp(tickDelta * 0.1F, this.gloomAlphaTracker, 0.0F);
        }

        // Lerping toward 0 never reaches exactly 0, so this cutoff is what stops the drawing after
        // the fade-out.
        if (this.gloomAlphaTracker <= 0.001F)
            return;

        // 使用缓动函数让黑暗更“厚重”，边缘过渡更平滑
        float calculatedAlpha = 1.0F - (float) Math.pow(1.0F - this.gloomAlphaTracker, 2.5);

        // 结束微动：在 Buff 结束前的 100 tick 内逐渐减弱，并带一点波动感
        MobEffectInstance effect = player.getEffect(ModEffects.GLOOM);
        // Infinite effects are skipped because their duration is not a countdown.
        if (effect != null && !effect.isInfiniteDuration() && effect.getDuration() < 100) {
            // Example: with 50 ticks left the factor is 0.5, and the multiplier swings between
            // about 0.45 and 0.55.
            float durationFactor = effect.getDuration() / 100.0F;
            calculatedAlpha *= (durationFactor + Mth.sin(player.tickCount * 0.5F) * 0.1F * (1.0F - durationFactor));
        }

        // 应用黑暗效果
        int alphaByte = Math.clamp((int) (calculatedAlpha * 255.0F), 0, 255);
        // 颜色为白色，仅通过透明度控制遮罩强度
        int argbColor = (alphaByte << 24) | 0xFFFFFF;

        // GUI-scaled size is used because GUI drawing coordinates are in scaled units.
        int width = this.minecraft.getWindow().getGuiScaledWidth();
        int height = this.minecraft.getWindow().getGuiScaledHeight();

        // 渲染黑暗遮罩
        graphics.blit(
                RenderPipelines.FIRE_SCREEN_EFFECT,
                VIGNETTE,
                0, 0,
                0.0F, 0.0F,
                width, height,
                width, height,
                argbColor);
    }
}
