/*
 * Drives the mod's workshop and cosmetics client code against a local WorkshopServer that serves
 * addon entries, images and jars from a temp folder. The test first checks cosmetics: joining
 * requests the player's badges, and a player unloaded before the answer arrives keeps none. It
 * then walks the workshop from the online options screen through the list, thumbnails, the detail
 * screen, and a subscribe that writes the jar into mods. It also covers a download that fails on
 * an address that is no URI, and an empty list once the server stops. Most waits use
 * TestGame.until, since this work finishes on other threads.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import net.veldazo.mindset.client.cosmetics.CosmeticsManager;
import net.veldazo.mindset.client.gui.screens.WorkshopScreen;
import net.veldazo.mindset.mixin.client.OptionsSubScreenAccessor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.options.OnlineOptionsScreen;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import workshop.WorkshopServer;

/** Jobs 27 and 28: the workshop screens against the workshop server, and the players' cosmetics. */
class WorkshopTest {
    /**
     * Fills one addon entry with String.formatted: %1$s is the server base, %2$s the id used in
     * file names and URLs, %3$s the display name, which the description reuses, and %4$s the
     * author. An id with a space, as for zephyr, puts that space into the icon, screenshot and jar
     * URLs.
     */
    private static String entry(String base, String id, String name, String author) {
        return """
                {"id": "%2$s", "meta": {"name": "%3$s", "author": "%4$s", "description": "The %3$s addon, with a long description to wrap.",
                 "icon": "%1$s/files/%2$s.png", "screenshots": ["%1$s/files/%2$s.png"], "version": "1.2"},
                 "storage": {"jarUrl": "%1$s/files/%2$s.jar", "jarFileName": "%2$s.jar"}}
                """.formatted(base, id, name, author);
    }

    /**
     * Renders a new frame on each call, so a condition polled through TestGame.until sees the
     * screen as it stands after the latest tick.
     */
    private static List<String> texts() {
        return TestGame.texts(TestGame.MC.renderFrame());
    }

    /**
     * Reads CosmeticsManager's private static PLAYER_BADGES map, keyed by player UUID, through
     * reflection. The poll later on this map works only while the manager keeps writing into the
     * same map object that the field held here.
     */
    @SuppressWarnings("unchecked")
    private static Map<UUID, List<String>> badges() throws ReflectiveOperationException {
        Field field = CosmeticsManager.class.getDeclaredField("PLAYER_BADGES");
        field.setAccessible(true);
        return (Map<UUID, List<String>>) field.get(null);
    }

    @Test
    void theWorkshopListsDownloadsAndInstallsAddonsAndJoiningLoadsCosmetics() throws Exception {
        Path folder = Files.createTempDirectory("workshop");
        Files.createDirectories(folder.resolve("addons"));
        Files.createDirectories(folder.resolve("files"));
        WorkshopServer server = WorkshopServer.start(folder, 0);
        for (String id : new String[] {"calm", "storm"}) {
            // Each icon and screenshot is a blank 4x4 PNG, so it decodes. Each jar holds the text
            // "jar of <id>", which the install check compares against.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", folder.resolve("files/" + id + ".png").toFile());
            Files.writeString(folder.resolve("files/" + id + ".jar"), "jar of " + id);
        }
        Files.writeString(folder.resolve("addons/calm.json"), entry(server.baseUrl(), "calm", "Calm Waters", "Ann"));
        Files.writeString(folder.resolve("addons/storm.json"), entry(server.baseUrl(), "storm", "Storm Front", "Bob"));
        // An address that is no URI (a space in it) loads no icon and breaks nothing.
        Files.writeString(folder.resolve("addons/zephyr.json"), entry(server.baseUrl(), "zephyr wind", "Zephyr", "Cy"));
        // Set before the join, so the cosmetics request that follows already goes to this server.
        System.setProperty("mindset.workshop.url", server.baseUrl());

        TestGame.join("Shopper");
        // Joining sends a cosmetics request for the player's own id, and the test waits for the
        // server to log it.
        TestGame.until(() -> server.requests().contains("/cosmetics/" + TestGame.MC.player.getGameProfile().id()));
        // A player who unloads before the server's answer keeps no badges; the server answers in order.
        LocalPlayer leaver = new LocalPlayer(TestGame.MC.level, Main.profile("Leaver"));
        LocalPlayer neighbour = new LocalPlayer(TestGame.MC.level, Main.profile("Neighbour"));
        Files.createDirectories(folder.resolve("cosmetics"));
        Files.writeString(folder.resolve("cosmetics/" + leaver.getGameProfile().id() + ".json"), "[\"ghost\"]");
        Files.writeString(folder.resolve("cosmetics/" + neighbour.getGameProfile().id() + ".json"), "[\"founder\"]");
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(leaver, TestGame.MC.level);
        ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(leaver, TestGame.MC.level);
        // The wait makes sure the leaver's request reached the server before the neighbour loads.
        // Because answers come back in order, the neighbour's badges showing up means the leaver's
        // answer was already handled. That is what gives meaning to the missing key checked below.
        TestGame.until(() -> server.requests().contains("/cosmetics/" + leaver.getGameProfile().id()));
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(neighbour, TestGame.MC.level);
        Map<UUID, List<String>> badges = badges();
        TestGame.until(() -> List.of("founder").equals(badges.get(neighbour.getGameProfile().id())));
        assertFalse(badges.containsKey(leaver.getGameProfile().id()));

        TestGame.MC.setScreen(new OnlineOptionsScreen(null, TestGame.MC.options));
        TestGame.MC.renderFrame();
        // Finds the Workshop... button through the mixin accessor by searching every widget in
        // each row of the options list.
        AbstractWidget workshop = ((OptionsSubScreenAccessor) TestGame.MC.screen).getList().children().stream()
                .flatMap(row -> row.children().stream()).filter(w -> w.getMessage().getString().equals("Workshop...")).findFirst().orElseThrow();
        TestGame.click(workshop);
        assertInstanceOf(WorkshopScreen.class, TestGame.MC.screen);
        // The list loads in the background, so the test polls until the last entry's name is
        // drawn.
        TestGame.until(() -> texts().contains("Storm Front"));
        // Zephyr still gets a row and "by Cy" is not needed. The row shows even though its icon
        // cannot load.
        assertTrue(texts().containsAll(List.of("Calm Waters", "by Ann", "by Bob", "Zephyr", "More")));
        // Exactly two thumbnails are expected, those of calm and storm. Zephyr's icon address
        // holds a space and yields none.
        TestGame.until(() -> TestGame.MC.renderFrame().graphics().textures().stream().filter(id -> id.getPath().startsWith("workshop_thumb_")).count() == 2);
        // No draw may refer to a texture that was never loaded, the failed zephyr icon included.
        assertTrue(TestGame.MC.renderFrame().graphics().missingTextures().isEmpty());

        ObjectSelectionList<?> list = (ObjectSelectionList<?>) TestGame.MC.screen.children().get(0);
        // Row index 1 is Storm Front, the second entry. The click lands 10 pixels inside the row's
        // left edge and content top, and it opens the detail screen titled after the addon.
        TestGame.MC.click(list.getRowLeft() + 10, list.children().get(1).getContentY() + 10);
        assertEquals("Storm Front", TestGame.MC.screen.getTitle().getString());
        assertTrue(String.join(" ", texts()).contains("The Storm Front addon"));
        // The detail screen draws the screenshot, which is the same 4x4 PNG, as a workshop_thumb_
        // texture.
        assertTrue(TestGame.MC.renderFrame().graphics().textures().stream().anyMatch(id -> id.getPath().startsWith("workshop_thumb_")), "the screenshot");

        Button subscribe = (Button) TestGame.MC.screen.children().stream()
                .filter(w -> w instanceof Button b && b.getMessage().getString().equals("Subscribe")).findFirst().orElseThrow();
        TestGame.click(subscribe);
        // The subscribe writes the jar under the game directory's mods folder, using the entry's
        // jarFileName.
        Path jar = TestGame.gameDir().resolve("mods/storm.jar");
        TestGame.until(() -> texts().contains("Installed"));
        assertEquals("jar of storm", Files.readString(jar));
        // After the install the Subscribe button is inactive, so the same addon cannot be fetched
        // twice.
        assertFalse(subscribe.active);

        TestGame.MC.pressEscape();
        // Back on the list, only Storm Front is marked Installed, hence the count of exactly one.
        TestGame.until(() -> texts().stream().filter("Installed"::equals).count() == 1);

        // Zephyr's jar address is no URI either: its download fails with a message and may be tried again.
        TestGame.MC.click(list.getRowLeft() + 10, list.children().get(2).getContentY() + 10);
        Button zephyr = (Button) TestGame.MC.screen.children().stream()
                .filter(w -> w instanceof Button b && b.getMessage().getString().equals("Subscribe")).findFirst().orElseThrow();
        TestGame.click(zephyr);
        // The failure message shows on the detail screen, and the button stays active so the
        // download can be tried again.
        TestGame.until(() -> texts().contains("Download failed"));
        assertTrue(zephyr.active);
        TestGame.MC.pressEscape();

        server.stop();
        // A new screen after the server stops must fetch again. The failed fetch shows as an empty
        // list instead of an error.
        TestGame.MC.setScreen(new WorkshopScreen(null));
        TestGame.until(() -> texts().contains("No addons found"));
    }
}
