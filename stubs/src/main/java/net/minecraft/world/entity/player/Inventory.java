// Stand-in for Minecraft's Inventory: a player's hotbar slots and the selected one.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;
    final Player player;
    private final List<ItemStack> items = new ArrayList<>();
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < SIZE; i++) items.add(ItemStack.EMPTY);
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        // Stores any slot here, while Minecraft throws unless it is a hotbar slot.
        this.selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }
}
