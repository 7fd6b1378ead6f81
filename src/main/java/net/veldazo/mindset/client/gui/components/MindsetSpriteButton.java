/*
 * A textured GUI button with no label. It grows to 1.2 times its size and eases back, and it draws
 * a lock icon over itself when inactive. extractContents advances the easing on each call. It then
 * draws either around the button's centre in a scaled pose or directly at its position. The
 * Builder collects bounds, texture, press action, tooltip and an optional Characteristic. build
 * requires a texture and a press action, and size defaults to 16 by 16.
 */
package net.veldazo.mindset.client.gui.components;

import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.jspecify.annotations.Nullable;

public class MindsetSpriteButton extends Button {
    private Identifier texture;
    private final Characteristic characteristic;
    private float currentScale = 1f;
    private final float targetScaleHovered = 1.2f;
    private final float targetScaleNormal = 1f;
    private final float animationSpeed = 0.1f;
    private int w, h;

    protected MindsetSpriteButton(int x, int y, int w, int h, OnPress onPress, Identifier texture, @Nullable Tooltip tooltip, @Nullable Characteristic characteristic) {
        super(x, y, w, h, Component.empty(), onPress, DEFAULT_NARRATION);

        this.w = w;
        this.h = h;
        this.texture = texture;
        this.characteristic = characteristic;

        if (tooltip != null) setTooltip(tooltip);
    }

    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // An inactive button also targets the enlarged scale, so a locked button grows even when
        // the mouse is not over it.
        float target = (!isHovered() && isActive()) ? targetScaleNormal : targetScaleHovered;

        if (Math.abs(currentScale - target) > 0.001f) {
            // Each call closes a tenth of the remaining gap. For example, 1.0 heading to 1.2
            // becomes 1.02, then 1.038. The snap below ends the approach once it is within 0.001.
            currentScale += (target - currentScale) * animationSpeed;
        } else {
            currentScale = target;
        }

        // Above scale 1 the pose is moved to the centre and scaled there, so the icon grows evenly
        // from its middle rather than from its top-left corner.
        if (currentScale > 1f) {
            Matrix3x2fStack stack = graphics.pose();
            stack.pushMatrix();

            float centerX = getX() + w / 2f;
            float centerY = getY() + h / 2f;

            stack.translate(centerX, centerY);
            stack.scale(currentScale, currentScale);

            // Drawn at minus half the size so that the translated origin sits at the icon's
            // centre.
            graphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, -w/2, -h/2, 0.0F, 0.0F, w, h, w, h);

            if (!isActive()) {
                graphics.blit(RenderPipelines.GUI_TEXTURED, Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/characteristics/lock.png"), -w/2, -h/2, 0.0F, 0.0F, w, h, w, h);
            }

            stack.popMatrix();
        } else {
            // At scale 1 the icon is drawn straight at the button position, without touching the
            // pose stack.
            graphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, this.getX(), this.getY(), 0.0F, 0.0F, w, h, w, h);

            if (!isActive()) {
                graphics.blit(RenderPipelines.GUI_TEXTURED, Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/characteristics/lock.png"), this.getX(), this.getY(), 0.0F, 0.0F, w, h, w, h);
            }
        }
    }

    public void changeTexture(Identifier texture) {
        this.texture = texture;
    }

    /**
     * Gives Characteristics.NULL instead of null when no characteristic was set.
     */
    public Characteristic getCharacteristic() {
        return characteristic != null ? characteristic : Characteristics.NULL;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Identifier texture;
        private Tooltip tooltip;
        private Button.OnPress onPress;
        private Characteristic characteristic;
        private int x, y, w = 16, h = 16;

        public Builder onPress(OnPress onPress) {
            this.onPress = onPress;

            return this;
        }

        /**
         * pos and size are private, so callers set all four values together through bounds.
         */
        private Builder pos(int x, int y) {
            this.x = x;
            this.y = y;

            return this;
        }

        private Builder size(int w, int h) {
            this.w = w;
            this.h = h;

            return this;
        }

        public Builder bounds(int x, int y, int w, int h) {
            return pos(x, y).size(w, h);
        }

        public Builder texture(Identifier texture) {
            this.texture = texture;

            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;

            return this;
        }

        public Builder characteristic(Characteristic characteristic) {
            this.characteristic = characteristic;

            return this;
        }

        public MindsetSpriteButton build() {
            if (this.texture == null)
                throw new IllegalArgumentException("Texture must be defined!");
            if (this.onPress == null)
                throw new IllegalArgumentException("OnPress must be defined!");

            return new MindsetSpriteButton(this.x, this.y, this.w, this.h, this.onPress, this.texture, this.tooltip, this.characteristic);
        }
    }
}
