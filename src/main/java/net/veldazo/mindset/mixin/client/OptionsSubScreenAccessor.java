/*
 * Mixin accessor that exposes OptionsSubScreen's "list" field, so OnlineOptionsScreenMixin can add
 * rows to it.
 */
package net.veldazo.mindset.mixin.client;

import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 访问 OptionsSubScreen 中的 list 字段
 */
@Mixin(OptionsSubScreen.class)
public interface OptionsSubScreenAccessor {
    @Accessor("list")
    OptionsList getList();
}
