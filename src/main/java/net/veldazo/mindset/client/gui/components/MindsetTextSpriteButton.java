/*
 * A GUI button that draws an icon followed by a text label. Its clickable width is the icon width
 * plus ten per character of the label. Each extractContents call eases the scale toward 1.2 while
 * hovered and back to 1 otherwise. It then draws icon and text either around the icon's centre in
 * a scaled pose or at the plain position. The Builder requires texture, press action and text, and
 * size defaults to 16 by 16.
 */
package net.veldazo.mindset.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;

public class MindsetTextSpriteButton extends Button {
    private Identifier texture;
    /**
     * Held apart from the message passed to super; this copy is the one drawn next to the icon.
     */
    private Component text;
    private float currentScale = 1f;
    private final float targetScaleHovered = 1.2f;
    private final float targetScaleNormal = 1f;
    private final float animationSpeed = 0.1f;
    private int w, h;

    protected MindsetTextSpriteButton(int x, int y, int w, int h, OnPress onPress, Identifier texture, Component text, @Nullable Tooltip tooltip) {
        // widen the button by text length * 10 so the label is inside its bounds
        super(x, y, w + text.getString().length() * 10, h, text, onPress, DEFAULT_NARRATION);

        this.text = text;
        // w and h hold the icon size only, while the widget width includes the text allowance. For
        // example, w 16 with the label "Play" gives a width of 56.
        this.w = w;
        this.h = h;
        this.texture = texture;

        if (tooltip != null)
            setTooltip(tooltip);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // Only hovering sets the larger target here; unlike MindsetSpriteButton there is no
        // handling of the inactive state.
        float target = isHovered() ? targetScaleHovered : targetScaleNormal;

        if (Math.abs(currentScale - target) > 0.001f) {
            // Closes a tenth of the remaining gap per call and snaps to the target once within
            // 0.001.
            currentScale += (target - currentScale) * animationSpeed;
        } else {
            currentScale = target;
        }

        // While enlarged, icon and label are both drawn inside the scaled pose centred on the
        // icon, so the text grows along with it.
        if (currentScale > 1f) {
            Matrix3x2fStack stack = graphics.pose();
            stack.pushMatrix();

            float centerX = getX() + w / 2f;
            float centerY = getY() + h / 2f;

            stack.translate(centerX, centerY);
            stack.scale(currentScale, currentScale);

            graphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, -w/2, -h/2, 0.0F, 0.0F, w, h, w, h);
            // text right of the icon: line height plus 7px of visual offset
            graphics.text(Minecraft.getInstance().font, text, -w / 2 + Minecraft.getInstance().font.lineHeight + 7, -h/2 + 3, 0xFFFFFFFF);

            stack.popMatrix();
        } else {
            graphics.blit(RenderPipelines.GUI_TEXTURED, this.texture, this.getX(), this.getY(), 0.0F, 0.0F, w, h, w, h);

            // At scale 1 the label starts right at the icon's right edge, whereas the scaled
            // branch places it by line height plus 7.
            int textX = this.getX() + w;
            // Centres the text against the widget height with integer division. For example,
            // height 16 and a line height of 9 give (16 - 9) / 2 = 3.
            int textY = this.getY() + (this.height - Minecraft.getInstance().font.lineHeight) / 2;
            graphics.text(Minecraft.getInstance().font, this.text, textX, textY, 0xFFFFFFFF);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Identifier texture;
        private Component text;
        private Tooltip tooltip;
        private OnPress onPress;
        private int x, y, w = 16, h = 16;

        public Builder onPress(OnPress onPress) {
            this.onPress = onPress;

            return this;
        }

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

        public Builder text(Component text) {
            this.text = text;

            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;

            return this;
        }

        public MindsetTextSpriteButton build() {
            if (this.texture == null)
                throw new IllegalArgumentException("Texture must be defined!");
            if (this.onPress == null)
                throw new IllegalArgumentException("OnPress must be defined!");
            if (this.text == null)
                throw new IllegalArgumentException("Text must be defined!");

            return new MindsetTextSpriteButton(this.x, this.y, this.w, this.h, this.onPress, this.texture, this.text, this.tooltip);
        }
    }
}
