// Stand-in for Minecraft's SystemToast: a plain two-line notice that hides after its id's display time.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class SystemToast implements Toast {
    private final SystemToastId id;
    private final Component title;
    private final @Nullable Component message;
    private Visibility wantedVisibility = Visibility.SHOW;

    public SystemToast(SystemToastId id, Component title, @Nullable Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public static class SystemToastId {
        public static final SystemToastId PERIODIC_NOTIFICATION = new SystemToastId(5000L);

        private final long displayTime;

        public SystemToastId(long displayTime) {
            this.displayTime = displayTime;
        }
    }

    @Override
    public Visibility getWantedVisibility() {
        return wantedVisibility;
    }

    @Override
    public void update(ToastManager manager, long fullyVisibleForMs) {
        // This stub compares against the id's display time as it stands, whereas Minecraft's
        // SystemToast first multiplies it by the player's notification display time option.
        wantedVisibility = fullyVisibleForMs < id.displayTime ? Visibility.SHOW : Visibility.HIDE;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, long fullyVisibleForMs) {
        graphics.fill(0, 0, width(), height(), 0xFF202020);
        graphics.text(font, title, 18, 7, 0xFFFFFF00);
        if (message != null) graphics.text(font, message, 18, 18, 0xFFFFFFFF);
    }
}
