// Stand-in for Minecraft's client: the local player and level, screen, HUD, toasts and textures, with the integrated server it ticks.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final Window window = new Window(480, 270);
    private final ToastManager toastManager = new ToastManager(this);
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    private ClientPacketListener connection;
    private MinecraftServer server;
    private int mouseX, mouseY;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ToastManager getToastManager() {
        return toastManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public DeltaTracker getDeltaTracker() {
        return DeltaTracker.ONE;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /**
     * Minecraft runs a task at once when called on its own thread outside another task; this stub
     * always queues it until the next runTick.
     */
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        // With null, Minecraft may open the title or death screen instead; here the screen simply
        // becomes empty.
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Joins the integrated server (started on the first join) as one player: both sides get their player, then JOIN fires on each. */
    public ServerPlayer joinSingleplayer(GameProfile profile) {
        if (player != null) disconnect();
        if (server == null) server = new MinecraftServer();
        ServerPlayer serverPlayer = server.getPlayerList().placeNewPlayer(profile);
        level = new ClientLevel(Level.OVERWORLD);
        player = new LocalPlayer(level, profile);
        level.addFreshEntity(player);
        connection = new ClientPacketListener(level);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(serverPlayer.connection, payload -> {}, server);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, payload -> {}, this);
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(player, level);
        return serverPlayer;
    }

    /** After a respawn on the server, the client gets a new local player that takes the old one's place. */
    public void respawn() {
        ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(player, level);
        level.removeEntity(player);
        player = new LocalPlayer(level, player.getGameProfile());
        level.addFreshEntity(player);
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(player, level);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getGameProfile().id());
        if (serverPlayer != null) server.getPlayerList().remove(serverPlayer);
        setScreen(null);
        player = null;
        level = null;
        connection = null;
    }

    /** One game tick: the server's, then the client's (its player, screen, HUD and toasts, then its tasks). */
    public void runTick() {
        // The integrated server runs on its own thread in the game; here it ticks on the caller's
        // thread before the client.
        if (server != null) server.tickServer();
        if (player != null) player.tick();
        if (screen != null) screen.tick();
        gui.tick();
        toastManager.tick();
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) break;
            task.run();
        }
    }

    /** One frame: the HUD, the screen and the toasts into a recording extractor, and the camera and hand transforms. */
    public Frame renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(mouseX, mouseY);
        PoseStack camera = new PoseStack();
        PoseStack hands = new PoseStack();
        if (player != null) {
            gameRenderer.bobView(new CameraRenderState(), camera);
            // The light value is fixed at full brightness rather than taken from the level.
            itemInHandRenderer.renderHandsWithItems(getDeltaTracker().getGameTimeDeltaPartialTick(true), hands, new SubmitNodeCollector() {}, player, 0xF000F0);
            gui.extractRenderState(graphics, getDeltaTracker());
        }
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, getDeltaTracker().getGameTimeDeltaTicks());
        toastManager.extractRenderState(graphics);
        return new Frame(graphics, camera, hands);
    }

    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** A left click at a point of the screen. */
    public boolean click(int x, int y) {
        moveMouse(x, y);
        return screen != null && screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** Uses the held item, on the client and then on the server, as a right click does. */
    public void useItem() {
        player.getMainHandItem().getItem().use(level, player, InteractionHand.MAIN_HAND);
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getGameProfile().id());
            serverPlayer.getMainHandItem().getItem().use(serverPlayer.level(), serverPlayer, InteractionHand.MAIN_HAND);
        });
    }

    public void pressEscape() {
        if (screen != null && screen.shouldCloseOnEsc()) screen.onClose();
    }

    /** A line typed in chat: a command when it starts with '/', else a message to everyone. */
    public void chat(String line) {
        String text = line;
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getGameProfile().id());
            if (text.startsWith("/")) {
                server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), text);
            } else {
                for (ServerPlayer each : server.getPlayerList().getPlayers()) {
                    each.sendSystemMessage(Component.literal("<" + serverPlayer.getGameProfile().name() + "> " + text));
                }
            }
        });
    }

    public record Frame(GuiGraphicsExtractor graphics, PoseStack camera, PoseStack hands) {
    }
}
