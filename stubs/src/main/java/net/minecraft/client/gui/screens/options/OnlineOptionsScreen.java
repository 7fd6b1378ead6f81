// Stand-in for Minecraft's OnlineOptionsScreen: the Online options page.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OnlineOptionsScreen extends OptionsSubScreen {
    public OnlineOptionsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("options.online.title"));
    }

    @Override
    protected void addOptions() {
        // Minecraft's Online page lists several options, not just this one.
        list.addSmall(options.realmsNotifications());
    }
}
