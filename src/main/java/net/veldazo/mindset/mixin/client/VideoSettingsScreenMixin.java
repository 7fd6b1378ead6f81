/*
 * Adds two on/off preferences, classic GUI and badges, to the end of the video settings preference
 * list. Each option's callback copies the new value into the matching MindsetConfig field and
 * saves the config right away. The starting value of each option is read from MindsetConfig once,
 * when this class's static fields are initialized.
 */
package net.veldazo.mindset.mixin.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.veldazo.mindset.MindsetConfig;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(VideoSettingsScreen.class)
public class VideoSettingsScreenMixin {

    // --- 定义经典界面选项 ---
    private static final OptionInstance<Boolean> CLASSIC_GUI_OPTION = OptionInstance.createBoolean(
            "options.mindset.use_classic_gui",
            OptionInstance.cachedConstantTooltip(Component.translatable("options.mindset.use_classic_gui.tooltip")),
            MindsetConfig.useClassicGui,
            (val) -> {
                // Runs when the player toggles the option; the config field is set before save()
                // so the saved file has the new value.
                MindsetConfig.useClassicGui = val;
                // Saves on every toggle, so a change is kept even if the screen is not closed
                // normally.
                MindsetConfig.save();
            });

    // --- 定义显示徽章选项 ---
    private static final OptionInstance<Boolean> SHOW_BADGES = OptionInstance.createBoolean(
            "options.mindset.show_badges",
            OptionInstance.cachedConstantTooltip(Component.translatable("options.mindset.show_badges.tooltip")),
            MindsetConfig.showBadges,
            (val) -> {
                MindsetConfig.showBadges = val;
                MindsetConfig.save();
            });

    /**
     * cancellable = true is needed because Mixin only allows setReturnValue on a cancellable
     * callback.
     */
    @Inject(method = "preferenceOptions", at = @At("RETURN"), cancellable = true)
    private static void injectPreferenceOptions(Options options, CallbackInfoReturnable<OptionInstance<?>[]> cir) {
        // The vanilla array keeps its order; the two custom options are appended after every
        // vanilla entry.
        OptionInstance<?>[] original = cir.getReturnValue();
        // 将原数组转为列表，以便追加自定义选项
        List<OptionInstance<?>> list = new ArrayList<>(Arrays.asList(original));

        // 顺序：
        // 1. 经典界面 (CLASSIC_GUI_OPTION)
        list.add(CLASSIC_GUI_OPTION);
        // 2. 显示徽章 (SHOW_BADGES)
        list.add(SHOW_BADGES);

        // Passing a zero-length array lets toArray allocate one of the right size, here 2 longer
        // than the original.
        cir.setReturnValue(list.toArray(new OptionInstance[0]));
    }
}
