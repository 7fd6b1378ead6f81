// Stand-in for Minecraft's Options: the client's settings.
package net.minecraft.client;

public class Options {
    public boolean hideGui;

    /**
     * Every option starts at its default and is never saved, unlike the game, which loads and
     * saves options.txt.
     */
    private final OptionInstance<Boolean> bobView = vanillaBoolean("options.viewBobbing", true);
    private final OptionInstance<Boolean> entityShadows = vanillaBoolean("options.entityShadows", true);
    private final OptionInstance<Boolean> realmsNotifications = vanillaBoolean("options.realmsNotifications", true);

    private static OptionInstance<Boolean> vanillaBoolean(String captionKey, boolean initial) {
        return OptionInstance.createBoolean(captionKey, value -> null, initial, value -> {
        });
    }

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }

    public OptionInstance<Boolean> entityShadows() {
        return entityShadows;
    }

    public OptionInstance<Boolean> realmsNotifications() {
        return realmsNotifications;
    }
}
