/*
 * Builds chat components with the vanilla Component factories and then sets their font to
 * Mindset.ETERNITY_REGULAR_FONT. The rest of the style stays as the factory made it.
 */
package net.veldazo.mindset.client;

import net.veldazo.mindset.Mindset;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Client component extension, to make it work with custom font;
 */
public class CComponent {

    public static MutableComponent translatable(String key, Object... args) {
        return Component.translatable(key, args).withStyle((style) -> style.withFont(Mindset.ETERNITY_REGULAR_FONT));
    }

    public static MutableComponent literal(String text) {
        return Component.literal(text).withStyle((style) -> style.withFont(Mindset.ETERNITY_REGULAR_FONT));
    }
}
