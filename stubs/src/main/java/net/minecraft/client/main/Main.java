// Stand-in for Minecraft's client main: boots the game with the mods, joins one player, then plays typed lines and prints what the player sees.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.options.OnlineOptionsScreen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Main {
    private static final Map<String, String> shown = new LinkedHashMap<>();

    /** Boots the client with every mod: the main entrypoints, then the client ones, as Fabric does. */
    public static Minecraft boot(Path gameDir) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        Minecraft minecraft = new Minecraft(gameDir.toFile());
        for (ModInitializer mod : loader.getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
        return minecraft;
    }

    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public static void main(String[] args) throws Exception {
        // The game directory is the first argument, or "run" when there is none, whereas
        // Minecraft's main reads it from a --gameDir option.
        Minecraft minecraft = boot(Path.of(args.length > 0 ? args[0] : "run"));
        // This stub joins a singleplayer world at once, where Minecraft's main opens the title
        // screen.
        minecraft.joinSingleplayer(profile("Player"));
        for (int i = 0; i < 20; i++) minecraft.runTick();
        print(minecraft);
        System.out.println("Type a chat line or a /command; host actions: !click X Y, !esc, !video, !online, !give ITEM, !use. Each line runs one second.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // This stub runs one line of standard input at a time until input ends, unlike Minecraft's
        // main, which runs its render loop until the window closes.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) act(minecraft, line.trim());
            // A game second takes a real second, so that downloads and other background work can finish.
            for (int i = 0; i < 20; i++) {
                minecraft.runTick();
                Thread.sleep(50);
            }
            print(minecraft);
        }
    }

    private static void act(Minecraft minecraft, String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "!click" -> minecraft.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "!esc" -> minecraft.pressEscape();
            case "!video" -> minecraft.setScreen(new VideoSettingsScreen(minecraft.screen, minecraft, minecraft.options));
            case "!online" -> minecraft.setScreen(new OnlineOptionsScreen(minecraft.screen, minecraft.options));
            case "!give" -> {
                Identifier id = Identifier.parse(words[1]);
                ServerPlayer serverPlayer = minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getGameProfile().id());
                Item item = BuiltInRegistries.ITEM.getValue(id);
                // As the game's give: an unknown id is answered with a message and changes nothing.
                if (item == null) {
                    serverPlayer.sendSystemMessage(Component.literal("Unknown item '" + id + "'").withStyle(ChatFormatting.RED));
                    return;
                }
                serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
                minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            }
            case "!use" -> minecraft.useItem();
            default -> minecraft.chat(line);
        }
    }

    /** Prints each part of what the player sees that changed since the last print. */
    private static void print(Minecraft minecraft) {
        GuiGraphicsExtractor screenFrame = new GuiGraphicsExtractor(0, 0);
        Map<String, String> now = new LinkedHashMap<>();
        now.put("Screen", describeScreen(minecraft));
        ServerPlayer serverPlayer = minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getGameProfile().id());
        now.put("Messages", lines(serverPlayer.systemMessages, minecraft.player.systemMessages));
        now.put("Overlay", lines(serverPlayer.overlayMessages, minecraft.player.overlayMessages));
        List<String> toasts = new ArrayList<>();
        minecraft.getToastManager().visibleToasts().forEach(toast -> {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(0, 0);
            toast.extractRenderState(graphics, minecraft.font, 0);
            toasts.add(String.join(" | ", graphics.texts()));
        });
        now.put("Toasts", String.join("\n", toasts));
        minecraft.gui.extractRenderState(screenFrame, minecraft.getDeltaTracker());
        now.put("HUD", String.join(" | ", screenFrame.texts()));
        for (Map.Entry<String, String> part : now.entrySet()) {
            String before = shown.get(part.getKey());
            String value = part.getValue();
            if (value.equals(before)) continue;
            // Messages only grow, so only the new lines are printed.
            if (before != null && !before.isEmpty() && value.startsWith(before + "\n")) value = value.substring(before.length() + 1);
            System.out.println("== " + part.getKey() + ":" + (value.isEmpty() ? " (none)" : "\n" + value.indent(2).stripTrailing()));
        }
        shown.putAll(now);
    }

    private static String describeScreen(Minecraft minecraft) {
        if (minecraft.screen == null) return "(in game)";
        StringBuilder text = new StringBuilder(minecraft.screen.getClass().getSimpleName());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(0, 0);
        minecraft.screen.extractRenderState(graphics, -1, -1, 1.0F);
        text.append("\ntexts: ").append(String.join(" | ", graphics.texts()));
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiEventListener child : minecraft.screen.children()) {
            if (child instanceof OptionsList list) list.children().forEach(row -> widgets.addAll(row.children()));
            else if (child instanceof AbstractSelectionList<?> list) {
                for (AbstractSelectionList.Entry<?> row : list.children()) {
                    String label = row instanceof ObjectSelectionList.Entry<?> named ? named.getNarration().getString() : "row";
                    text.append(String.format("%n[%s] at %d %d", label, list.getRowLeft() + 10, row.getContentY() + 10));
                }
            } else if (child instanceof AbstractWidget widget && !widgets.contains(widget)) widgets.add(widget);
        }
        for (AbstractWidget widget : widgets) {
            if (!widget.visible) continue;
            String label = widget.getMessage().getString();
            if (label.isEmpty() && widget.getTooltip() != null) label = widget.getTooltip().getMessage().getString().split("\n")[0];
            text.append(String.format("%n[%s] at %d %d%s", label, widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2,
                    widget.isActive() ? "" : " (locked)"));
        }
        return text.toString();
    }

    private static String lines(List<Component> first, List<Component> second) {
        List<String> all = new ArrayList<>();
        for (Component line : first) all.add(line.getString());
        for (Component line : second) all.add(line.getString());
        return String.join("\n", all);
    }
}
