// Stand-in for Minecraft's OptionsList: rows of up to two option widgets that it places, draws and passes clicks to.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

public class OptionsList extends AbstractSelectionList<OptionsList.Entry> {
    private static final int ROW_WIDTH = 310;

    public OptionsList(Minecraft minecraft, int width, int height, int y) {
        super(minecraft, width, height, y, 25);
    }

    /**
     * One row: the first widget at the row's left, the second (if any) at its right.
     */
    public void addSmall(AbstractWidget first, @Nullable AbstractWidget second) {
        addEntry(new Entry(first, second));
    }

    /**
     * Adds each option's button, two to a row.
     */
    public void addSmall(OptionInstance<?>... options) {
        for (int i = 0; i < options.length; i += 2) {
            addSmall(options[i].createButton(), i + 1 < options.length ? options[i + 1].createButton() : null);
        }
    }

    @Override
    public int getRowWidth() {
        return ROW_WIDTH;
    }

    public static class Entry extends AbstractSelectionList.Entry<Entry> {
        private final List<AbstractWidget> children = new ArrayList<>();

        private Entry(AbstractWidget first, @Nullable AbstractWidget second) {
            children.add(first);
            if (second != null) children.add(second);
        }

        public List<AbstractWidget> children() {
            return children;
        }

        @Override
        protected void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, y, width, height);
            children.get(0).setPosition(x, y);
            if (children.size() > 1) children.get(1).setPosition(x + width - children.get(1).getWidth(), y);
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTicks) {
            for (AbstractWidget widget : children) widget.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            for (AbstractWidget widget : children) {
                if (widget.mouseClicked(event, doubleClick)) return true;
            }
            return false;
        }
    }
}
