package net.veldazo.mindset;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

/**
 * The stand-in game with the mod, booted as the start boots it, once per JVM (the mod's registries
 * are static); surefire gives each test class its own JVM.
 */
public final class TestGame {
    /**
     * Built when the class first loads; every test in the JVM shares this one game.
     */
    public static final Minecraft MC = boot();

    private TestGame() {
    }

    private static Minecraft boot() {
        try {
            return Main.boot(Files.createTempDirectory("mindset-game"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Numbers each join, so the first join("Phoenix") gives Phoenix1 and no two players share a
     * name.
     */
    private static int joins;

    /** Joins a new player (a fresh name each time), as the start does, and lets a second pass. */
    public static ServerPlayer join(String name) {
        ServerPlayer player = MC.joinSingleplayer(Main.profile(name + ++joins));
        ticks(20);
        return player;
    }

    public static ServerPlayer serverPlayer() {
        // Finds the server's player by the client player's id, so it still works after a rejoin.
        return MC.getSingleplayerServer().getPlayerList().getPlayer(MC.player.getGameProfile().id());
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) MC.runTick();
    }

    /** Runs a typed line and the second after it, as the start does. */
    public static void type(String line) {
        MC.chat(line);
        ticks(20);
    }

    /** Ticks until the condition holds, for work that finishes on another thread; fails after 10 s. */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each tick, so one that already holds costs no tick; each
        // try waits 10 ms.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            MC.runTick();
        }
    }

    /** A click at the middle of a widget. */
    public static void click(AbstractWidget widget) {
        // Integer halves: a widget at x 10 with width 21 is clicked at x 20.
        MC.click(widget.getX() + widget.getWidth() / 2, widget.getY() + widget.getHeight() / 2);
    }

    public static String lastMessage(ServerPlayer player) {
        return player.systemMessages.get(player.systemMessages.size() - 1).getString();
    }

    public static List<String> texts(Minecraft.Frame frame) {
        return frame.graphics().texts();
    }

    public static String joined(List<String> lines) {
        return lines.stream().collect(Collectors.joining(" | "));
    }

    public static Path gameDir() {
        return MC.gameDirectory.toPath();
    }
}
