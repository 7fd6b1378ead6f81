/*
 * Runs the client and an integrated server together and drives the archetype chooser as a player
 * would: it finds widgets on the open screen, clicks them, waits two ticks for the round trip and
 * compares the server's copy of the player data with what the screen draws. Toasts are read by
 * rendering each new one into an off-screen collector. One test sends request payloads straight
 * from the client, past the screen, to check the rules the server keeps by itself.
 */
package net.veldazo.mindset;

import static net.veldazo.mindset.TestGame.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.veldazo.mindset.client.gui.components.MindsetSpriteButton;
import net.veldazo.mindset.client.gui.screens.ArchetypeChooserScreen;
import net.veldazo.mindset.client.gui.screens.ArchetypeChooserScreenClassic;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.network.JoinWorldPayload;
import net.veldazo.mindset.network.RequestChangeStatsPayload;
import net.veldazo.mindset.network.RequestCharacteristicPayload;
import net.veldazo.mindset.network.RequestRemoveCharacteristicPayload;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.CharacteristicCategory;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

/** Jobs 2, 3, 4 and 24: the chooser on first join, buying on both screens, and the open chooser's refresh. */
class ChooserTest {
    /**
     * Matched with contains, because toastAfter returns all the text the toast draws joined
     * together, not only this line.
     */
    private static final String MONEY_TOAST = "You don't have enough money for this.";
    private static final String CHOOSE_TOAST = "Choose at least one buff and one debuff.";

    @AfterEach
    void plainChooser() {
        // useClassicGui is a static field shared by every test in the run, so a test that turns it
        // on must not leave it on for the next.
        MindsetConfig.useClassicGui = false;
    }

    /** The new screen's button for a characteristic. */
    private static MindsetSpriteButton icon(Characteristic characteristic) {
        // Matches with ==, so it finds the button bound to that registered characteristic object;
        // if none is found, orElseThrow fails the test with NoSuchElementException.
        return MC.screen.children().stream().filter(w -> w instanceof MindsetSpriteButton b && b.getCharacteristic() == characteristic)
                .map(w -> (MindsetSpriteButton) w).findFirst().orElseThrow();
    }

    /** A plain button by its label (the classic screen's, and the new screen's Done). */
    private static AbstractWidget button(String label) {
        // Compares the whole label, so Done and a characteristic's name are found alike; if two
        // widgets share a label, the first wins.
        return MC.screen.children().stream().filter(w -> w instanceof AbstractWidget b && b.getMessage().getString().equals(label))
                .map(w -> (AbstractWidget) w).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    /** Clicks the widget's centre and lets the payloads go to the server and back. */
    private static void press(AbstractWidget widget) {
        TestGame.click(widget);
        TestGame.ticks(2);
    }

    /** Presses the widget and returns the text of the one toast that the press showed. */
    private static String toastAfter(AbstractWidget widget) {
        // Copied because the manager's list changes as toasts come and go.
        List<Toast> before = List.copyOf(MC.getToastManager().visibleToasts());
        press(widget);
        List<Toast> shown = new ArrayList<>(MC.getToastManager().visibleToasts());
        shown.removeAll(before);
        assertEquals(1, shown.size(), "one new toast");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(0, 0);
        // Rendered at elapsed time 0 into a graphics object that records what it draws, so the
        // strings the toast drew can be read back and joined.
        shown.get(0).extractRenderState(graphics, MC.font, 0);
        return String.join(" | ", graphics.texts());
    }

    private static boolean drawn(String texture) {
        // Renders a fresh frame and matches the whole path, so drawn("optimist") finds only
        // optimist.png and not the chosen/optimist.png variant.
        return MC.renderFrame().graphics().textures().stream().anyMatch(id -> id.getPath().equals("textures/gui/icons/buttons/" + texture + ".png"));
    }

    private static List<Characteristic> clientCharacteristics() {
        return ((IPlayerData) MC.player).mindset$getCharacteristics();
    }

    @Test
    void firstJoinOpensTheChooserWhichResetsThePlayer() {
        // A player with data but no characteristics yet, as the server has it when the join is handled.
        ServerPlayer player = MC.joinSingleplayer(Main.profile("Newcomer"));
        // Set after joining but before any tick runs, so the chooser opening on those ticks must
        // wipe them: money 9 back to 3, base mood 20 and current 40 to 0.
        MoodUtils.setMoney(player, 9);
        MoodUtils.setBaseMood(player, 20);
        MoodUtils.setCurrentMood(player, 40);
        TestGame.ticks(2);

        assertInstanceOf(ArchetypeChooserScreen.class, MC.screen);
        assertEquals(3, MoodUtils.getMoney(player));
        assertEquals(0, MoodUtils.getBaseMood(player));
        assertEquals(0, MoodUtils.getCurrentMood(player));
        assertTrue(((IPlayerData) player).mindset$getCharacteristics().isEmpty());
        assertEquals(3, ((IPlayerData) MC.player).mindset$getMoney(), "the client has the data");
    }

    @Test
    void aPlayerWhoHasChosenIsNotAskedAgainOnARejoin() {
        ServerPlayer player = TestGame.join("Returning");
        press(icon(Characteristics.GOURMET));
        press(icon(Characteristics.APATHY));
        press(button("Done"));
        assertNull(MC.screen);

        MC.disconnect();
        player = MC.joinSingleplayer(player.getGameProfile());
        // Twenty ticks give the server's join callback time to send the chooser if it were going
        // to.
        TestGame.ticks(20);
        assertNull(MC.screen, "no chooser for a player who has chosen");
        assertTrue(MoodUtils.hasCharacteristic(player, Characteristics.GOURMET), "the saved choice is kept");
        // Order matters: the client's list holds the characteristics in the order they were
        // bought.
        assertEquals(List.of(Characteristics.GOURMET, Characteristics.APATHY), clientCharacteristics(), "joining syncs the data");
    }

    @Test
    void theNewScreenBuysRefundsLocksAndChecksDone() {
        ServerPlayer player = TestGame.join("Shopper");
        Set<Characteristic> shown = MC.screen.children().stream().filter(w -> w instanceof MindsetSpriteButton b && b.visible && b.getTooltip() != null)
                .map(w -> ((MindsetSpriteButton) w).getCharacteristic()).collect(Collectors.toSet());
        assertEquals(Set.of(Characteristics.OPTIMIST, Characteristics.GOURMET, Characteristics.WORKAHOLIC, Characteristics.FEARLESS,
                Characteristics.CLAUSTROPHOBIC, Characteristics.SUSPICIOUSNESS, Characteristics.SELF_FLAGELLATION, Characteristics.APATHY), shown,
                "a button for each public buff and debuff");
        String tooltip = icon(Characteristics.OPTIMIST).getTooltip().getMessage().getString();
        assertTrue(tooltip.startsWith("Optimist\nRaises your base mood by 4") && tooltip.contains("Money: -2"), tooltip);

        assertTrue(toastAfter(button("Done")).contains(CHOOSE_TOAST), "nothing chosen");
        assertInstanceOf(ArchetypeChooserScreen.class, MC.screen);

        // Buying: the server adds it, takes the price and adds the modifier to base and current mood.
        int mood = MoodUtils.getCurrentMood(player);
        press(icon(Characteristics.OPTIMIST));
        assertTrue(MoodUtils.hasCharacteristic(player, Characteristics.OPTIMIST));
        // Optimist costs 2, so the starting 3 falls to 1, and the mood read before buying rises by
        // the same 4 as the base.
        assertEquals(1, MoodUtils.getMoney(player));
        assertEquals(4, MoodUtils.getBaseMood(player));
        assertEquals(mood + 4, MoodUtils.getCurrentMood(player));
        assertTrue(drawn("chosen/optimist"), "the button shows it chosen");
        assertFalse(icon(Characteristics.APATHY).active, "apathy is locked beside optimist");
        assertTrue(icon(Characteristics.FEARLESS).active);

        // With 1 left, workaholic is refused with the money toast and not added.
        assertTrue(toastAfter(icon(Characteristics.WORKAHOLIC)).contains(MONEY_TOAST));
        assertFalse(MoodUtils.hasCharacteristic(player, Characteristics.WORKAHOLIC));
        assertTrue(toastAfter(button("Done")).contains(CHOOSE_TOAST), "a buff but no debuff");

        // A second press refunds it.
        press(icon(Characteristics.OPTIMIST));
        assertFalse(MoodUtils.hasCharacteristic(player, Characteristics.OPTIMIST));
        // The refund gives back the full 2 and takes the 4 off both base and current mood.
        assertEquals(3, MoodUtils.getMoney(player));
        assertEquals(0, MoodUtils.getBaseMood(player));
        assertEquals(mood, MoodUtils.getCurrentMood(player));
        assertTrue(drawn("optimist") && !drawn("chosen/optimist"));
        assertTrue(icon(Characteristics.APATHY).active);

        press(icon(Characteristics.CLAUSTROPHOBIC));
        assertEquals(5, MoodUtils.getMoney(player), "a debuff pays");
        assertTrue(toastAfter(button("Done")).contains(CHOOSE_TOAST), "a debuff but no buff");

        // Four debuffs are too many; three close the screen.
        for (Characteristic each : List.of(Characteristics.GOURMET, Characteristics.SUSPICIOUSNESS, Characteristics.SELF_FLAGELLATION, Characteristics.APATHY))
            press(icon(each));
        // Gourmet is the one buff among these, so with claustrophobic there are four debuffs and
        // five characteristics.
        assertEquals(5, clientCharacteristics().size());
        assertTrue(toastAfter(button("Done")).contains("Choose at most three debuffs."));
        // Pressing an owned characteristic refunds it, leaving three debuffs and one buff, which
        // Done accepts.
        press(icon(Characteristics.APATHY));
        press(button("Done"));
        assertNull(MC.screen);
        assertEquals(List.of(Characteristics.CLAUSTROPHOBIC, Characteristics.GOURMET, Characteristics.SUSPICIOUSNESS, Characteristics.SELF_FLAGELLATION),
                ((IPlayerData) player).mindset$getCharacteristics());
    }

    @Test
    void theClassicScreenOpensWhenChosenAndHasCancel() {
        MindsetConfig.useClassicGui = true;
        ServerPlayer player = TestGame.join("Classicist");
        assertInstanceOf(ArchetypeChooserScreenClassic.class, MC.screen);

        press(button("Optimist"));
        assertTrue(MoodUtils.hasCharacteristic(player, Characteristics.OPTIMIST));
        assertEquals(1, MoodUtils.getMoney(player));
        assertEquals(4, MoodUtils.getBaseMood(player));
        // The classic screen shows a chosen button by halving its alpha rather than by a separate
        // sprite.
        assertEquals(0.5f, button("Optimist").getAlpha(), "shown chosen");
        assertTrue(button("Optimist").getTooltip().getMessage().getString().endsWith("Left-click to refund"));
        assertFalse(button("Apathy").active);
        assertTrue(toastAfter(button("Workaholic")).contains(MONEY_TOAST));
        assertTrue(toastAfter(button("Done")).contains(CHOOSE_TOAST));
        press(button("Optimist"));
        assertEquals(3, MoodUtils.getMoney(player), "refunded");
        assertTrue(button("Apathy").active);

        press(button("Gourmet"));
        press(button("Apathy"));
        // Cancel closes the screen without the buff-and-debuff check, and what was bought stays
        // bought.
        press(button("Cancel"));
        assertNull(MC.screen);
        assertEquals(List.of(Characteristics.GOURMET, Characteristics.APATHY), ((IPlayerData) player).mindset$getCharacteristics());

        // Opened again (as the server asks on a first join), it resets, and Done closes it.
        ServerPlayNetworking.send(player, new JoinWorldPayload());
        // The payload just sent is the one a first join sends; on arrival the chooser opens again
        // and the player's characteristics are wiped.
        TestGame.ticks(2);
        assertTrue(((IPlayerData) player).mindset$getCharacteristics().isEmpty());
        press(button("Gourmet"));
        press(button("Apathy"));
        press(button("Done"));
        assertNull(MC.screen);
    }

    @Test
    void anOpenChooserRefreshesWhenTheDataChanges() {
        TestGame.join("Watcher");
        TestGame.type("/mindset money set 7");
        // The screen stays open through the command, so the money label must redraw from the
        // synced data.
        assertTrue(TestGame.texts(MC.renderFrame()).contains("Money: 7"));

        TestGame.type("/mindset characteristic add optimist");
        assertEquals(List.of(Characteristics.OPTIMIST), clientCharacteristics());
        assertFalse(icon(Characteristics.APATHY).active);
        assertTrue(drawn("chosen/optimist"));
    }

    /** Sends a request as a client may, whatever its screen shows, and lets the server answer. */
    private static void request(net.minecraft.network.protocol.common.custom.CustomPacketPayload payload) {
        // Sent straight from the client, so nothing the screen would check stops it and only the
        // server's rules apply.
        ClientPlayNetworking.send(payload);
        TestGame.ticks(2);
    }

    @Test
    void theServerSellsOnceForTheMoneyHeldRefundsOnlyWhatIsOwnedAndLetsOnlyTheOwnerSetStats() {
        ServerPlayer player = TestGame.join("Haggler");
        // Level 0 takes away any operator rights, so the stats request below comes from an
        // ordinary player.
        player.setPermissionLevel(0);
        request(new RequestRemoveCharacteristicPayload("workaholic"));
        assertEquals(3, MoodUtils.getMoney(player), "no refund for what is not owned");
        // The price and mood sent are 0, yet the buy still fails, so the server goes by its own
        // price of 5.
        request(new RequestCharacteristicPayload("fearless", 0, 0));
        assertFalse(MoodUtils.hasCharacteristic(player, Characteristics.FEARLESS), "5 is more than the 3 held");
        request(new RequestCharacteristicPayload("optimist", 2, 4));
        // The repeated buy is ignored and charges nothing: money ends at 1, not -1.
        request(new RequestCharacteristicPayload("optimist", 2, 4));
        assertEquals(List.of(Characteristics.OPTIMIST), ((IPlayerData) player).mindset$getCharacteristics(), "one of each");
        assertEquals(1, MoodUtils.getMoney(player));
        assertEquals(4, MoodUtils.getBaseMood(player));
        // Asks for new stats; money and base mood stay at 1 and 4.
        request(new RequestChangeStatsPayload(50, 50, 90));
        assertEquals(1, MoodUtils.getMoney(player), "stats of the player's own choosing");
        assertEquals(4, MoodUtils.getBaseMood(player));

        // The chooser's own reset still works for this player.
        ServerPlayNetworking.send(player, new JoinWorldPayload());
        // Four ticks leave room for the payload to reach the client and for the reset to come back
        // to the server.
        TestGame.ticks(4);
        assertTrue(((IPlayerData) player).mindset$getCharacteristics().isEmpty());
        assertEquals(3, MoodUtils.getMoney(player));
        assertEquals(0, MoodUtils.getBaseMood(player));
    }

    @Test
    void theNextPageButtonsTakeTheClicks() {
        List<Characteristic> extra = new ArrayList<>();
        // Nine extra public buffs at cost 0 join the four built-in ones, making 13 buffs, one more
        // than a page of 12 holds.
        for (int i = 0; i < 9; i++) extra.add(Characteristics.register("extra_buff_" + i, CharacteristicCategory.BUFF, 0, 0, true));
        try {
            ServerPlayer player = TestGame.join("Pager");
            MindsetSpriteButton first = icon(Characteristics.OPTIMIST);
            // Clicks the point where the next-page button is expected, right of and below the
            // centre, instead of finding it as a widget.
            MC.click(MC.screen.width / 2 + 42, MC.screen.height / 2 + 83);
            // first is still the page-1 widget, so clicking its centre hits the first slot, which
            // now shows page 2.
            TestGame.click(first);
            TestGame.ticks(2);
            assertEquals(List.of(extra.get(8)), ((IPlayerData) player).mindset$getCharacteristics(), "the 13th buff, in the first slot of page 2");
        } finally {
            // The registry is shared by all tests, so the extra buffs are removed even when an
            // assertion fails.
            Characteristics.getList().removeAll(extra);
        }
    }
}
