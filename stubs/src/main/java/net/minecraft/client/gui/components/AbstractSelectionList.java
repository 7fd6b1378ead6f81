// Stand-in for Minecraft's AbstractSelectionList: a widget that lays its entries out in rows of one height and hands clicks to the entry under the point.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Rows start 4 px below the list's top; each row's content is itemHeight - 4 px high. Rows that
 * start below the list's bottom are neither drawn nor clicked (there is no scrolling).
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    private static final int PADDING = 4;

    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return entries;
    }

    public void clearEntries() {
        entries.clear();
    }

    /**
     * Returns the new entry's index.
     */
    public int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + (width - getRowWidth()) / 2;
    }

    private void positionEntries() {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setBounds(getRowLeft(), getY() + PADDING + i * itemHeight, getRowWidth(), itemHeight - PADDING);
        }
    }

    private boolean isShown(E entry) {
        return entry.y < getY() + height;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        positionEntries();
        for (E entry : List.copyOf(entries)) {
            if (!isShown(entry)) continue;
            boolean hovered = isMouseOver(mouseX, mouseY) && entry.isMouseOver(mouseX, mouseY);
            entry.extractContent(graphics, mouseX, mouseY, hovered, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) return false;
        positionEntries();
        for (E entry : List.copyOf(entries)) {
            // Only hands the click to the entry, whereas Minecraft also makes the clicked entry
            // the focused one.
            if (isShown(entry) && entry.isMouseOver(event.x(), event.y())) return entry.mouseClicked(event, doubleClick);
        }
        return false;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        protected int x;
        protected int y;
        protected int width;
        protected int height;

        /**
         * Called by the list before each draw and click with this entry's row.
         */
        protected void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getContentY() {
            return y;
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTicks);
    }
}
