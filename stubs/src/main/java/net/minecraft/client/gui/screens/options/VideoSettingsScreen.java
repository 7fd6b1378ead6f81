// Stand-in for Minecraft's VideoSettingsScreen: the Video Settings page, listing its preference options.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends OptionsSubScreen {
    public VideoSettingsScreen(Screen lastScreen, Minecraft minecraft, Options options) {
        super(lastScreen, options, Component.translatable("options.videoTitle"));
    }

    private static OptionInstance<?>[] preferenceOptions(Options options) {
        // Minecraft's Video Settings page lists more preference options than these two.
        return new OptionInstance<?>[] { options.bobView(), options.entityShadows() };
    }

    @Override
    protected void addOptions() {
        list.addSmall(preferenceOptions(options));
    }
}
