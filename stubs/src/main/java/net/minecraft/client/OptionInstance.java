// Stand-in for Minecraft's OptionInstance: one game option with a caption, a value, a tooltip and a button that cycles it.
package net.minecraft.client;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public final class OptionInstance<T> {
    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final Function<T, Component> valueText;
    private final UnaryOperator<T> next;
    private final Consumer<T> onValueUpdate;
    private T value;

    private OptionInstance(String captionKey, TooltipSupplier<T> tooltip, Function<T, Component> valueText, UnaryOperator<T> next, T initial, Consumer<T> onValueUpdate) {
        this.caption = Component.translatable(captionKey);
        this.tooltip = tooltip;
        this.valueText = valueText;
        this.next = next;
        this.value = initial;
        this.onValueUpdate = onValueUpdate;
    }

    public interface TooltipSupplier<T> {
        @Nullable Tooltip apply(T value);
    }

    public static <T> TooltipSupplier<T> cachedConstantTooltip(Component message) {
        Tooltip tooltip = Tooltip.create(message);
        return value -> tooltip;
    }

    /**
     * An ON/OFF option; its button reads "caption: ON" or "caption: OFF" (options.on and
     * options.off from the lang files).
     */
    public static OptionInstance<Boolean> createBoolean(String captionKey, TooltipSupplier<Boolean> tooltip, boolean initial, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(captionKey, tooltip,
                value -> Component.translatable(value ? "options.on" : "options.off"),
                value -> !value, initial, onValueUpdate);
    }

    public T get() {
        return value;
    }

    /**
     * Calls onValueUpdate only when the value changes.
     */
    public void set(T value) {
        if (value.equals(this.value)) return;
        this.value = value;
        onValueUpdate.accept(value);
    }

    public Component getMessage() {
        return Component.empty().append(caption).append(": ").append(valueText.apply(value));
    }

    /**
     * A button showing this option; pressing it moves the option to its next value and updates the
     * button's message and tooltip.
     */
    public AbstractWidget createButton() {
        Button button = Button.builder(getMessage(), pressed -> {
            set(next.apply(value));
            pressed.setMessage(getMessage());
            pressed.setTooltip(tooltip.apply(value));
        }).build();
        button.setTooltip(tooltip.apply(value));
        return button;
    }
}
