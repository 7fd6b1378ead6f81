/*
 * Draws an item icon beside two lines of text on a filled panel. update recomputes the wanted
 * visibility from the elapsed time the toast manager passes in, so getWantedVisibility turns to
 * HIDE on the first update at or past DISPLAY_TIME.
 */
package net.veldazo.mindset.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A notification with an item icon, a title and a line of content; it hides after five seconds.
 */
public class MindsetToast implements Toast {
    private static final long DISPLAY_TIME = 5000L;

    private final Component title;
    private final Component content;
    private final ItemStack icon;
    private Visibility wantedVisibility = Visibility.SHOW;

    public MindsetToast(Component title, Component content, ItemStack icon) {
        this.title = title;
        this.content = content;
        this.icon = icon;
    }

    @Override
    public Visibility getWantedVisibility() {
        return wantedVisibility;
    }

    @Override
    public void update(ToastManager manager, long fullyVisibleForMs) {
        // Recomputed on every update rather than latched, so only the latest elapsed time counts:
        // 4999 ms gives SHOW and 5000 gives HIDE.
        wantedVisibility = fullyVisibleForMs >= DISPLAY_TIME ? Visibility.HIDE : Visibility.SHOW;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, long fullyVisibleForMs) {
        graphics.fill(0, 0, width(), height(), 0xE0101216);
        // The text starts at x 30, to the right of the icon drawn from x 8.
        graphics.item(icon, 8, 8);
        graphics.text(font, title, 30, 7, 0xFFFFFF55);
        graphics.text(font, content, 30, 18, 0xFFFFFFFF);
    }
}
