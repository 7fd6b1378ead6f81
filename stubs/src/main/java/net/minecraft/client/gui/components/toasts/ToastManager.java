// Stand-in for Minecraft's ToastManager: keeps the shown toasts, counts how long each has shown and drops those that hide.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ToastManager {
    private static final long TICK_MS = 50L;

    private final Minecraft minecraft;
    private final List<Shown> shown = new ArrayList<>();

    public ToastManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private static final class Shown {
        final Toast toast;
        long visibleMs;

        Shown(Toast toast) {
            this.toast = toast;
        }
    }

    public void addToast(Toast toast) {
        // Minecraft queues toasts beyond its free slots; here every added toast shows at once.
        shown.add(new Shown(toast));
    }

    /**
     * One client tick: each toast has shown 50 ms longer, is updated, and is dropped once it wants
     * to hide.
     */
    public void tick() {
        for (Shown entry : List.copyOf(shown)) {
            entry.visibleMs += TICK_MS;
            entry.toast.update(this, entry.visibleMs);
            if (entry.toast.getWantedVisibility() == Toast.Visibility.HIDE) shown.remove(entry);
        }
    }

    /**
     * Draws the toasts stacked down from the top right corner, each in its own translated pose.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int y = 0;
        for (Shown entry : List.copyOf(shown)) {
            graphics.pose().pushMatrix();
            graphics.pose().translate(screenWidth - entry.toast.width(), y);
            entry.toast.extractRenderState(graphics, minecraft.font, entry.visibleMs);
            graphics.pose().popMatrix();
            y += entry.toast.height();
        }
    }

    public List<Toast> visibleToasts() {
        List<Toast> toasts = new ArrayList<>();
        for (Shown entry : shown) toasts.add(entry.toast);
        return toasts;
    }
}
