/*
 * Exercises the two debug items through the client. use triggers an item use and runs two ticks;
 * press finds a button on the current screen by its exact label, clicks it, and ticks again. The
 * first test walks through the debug screen's buttons, reopening the screen with the debugger
 * after each button that switches to another screen. The second test sets up a characteristic,
 * money and base mood, uses the reset item, and checks which screen opens and what values remain.
 */
package net.veldazo.mindset;

import static net.veldazo.mindset.TestGame.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.veldazo.mindset.client.gui.screens.ArchetypeChooserScreen;
import net.veldazo.mindset.client.gui.screens.ArchetypeChooserScreenClassic;
import net.veldazo.mindset.client.gui.screens.DebugScreen;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.items.ModItems;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Job 29: the debugger's screen and the killer dice. */
class DebugItemsTest {
    /**
     * JUnit makes a new instance for each test, so each test joins its own player.
     */
    private final ServerPlayer player = TestGame.join("Debugger");

    /** Puts the item in both sides' main hand and uses it as a right click does. */
    private static void use(Item item) {
        TestGame.serverPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        MC.useItem();
        // The assertions after each use depend on these two ticks having passed.
        TestGame.ticks(2);
    }

    private static void press(String label) {
        // Labels are compared in full, so any change to a button's text makes the lookup fail with
        // the no-button error.
        AbstractWidget button = MC.screen.children().stream().filter(w -> w instanceof AbstractWidget b && b.getMessage().getString().equals(label))
                .map(w -> (AbstractWidget) w).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
        TestGame.click(button);
        TestGame.ticks(2);
    }

    private IPlayerData data() {
        // The player object itself implements the mixin interface, so a cast is enough to read its
        // mod data.
        return (IPlayerData) player;
    }

    @Test
    void theDebuggerOpensItsScreenWithItsButtons() {
        use(ModItems.DEBUGGER);
        assertInstanceOf(DebugScreen.class, MC.screen);
        press("Выдать все характеристики");
        // containsAll keeps this check valid however many characteristics exist.
        assertTrue(data().mindset$getCharacteristics().containsAll(Characteristics.getList()), "give all");
        press("Убрать все характеристики");
        assertTrue(data().mindset$getCharacteristics().isEmpty(), "remove all");

        press("Открыть новый экран");
        assertInstanceOf(ArchetypeChooserScreen.class, MC.screen);
        // The chooser has replaced the debug screen, so the debugger is used again before the next
        // button can be pressed.
        use(ModItems.DEBUGGER);
        press("Открыть классический экран");
        assertInstanceOf(ArchetypeChooserScreenClassic.class, MC.screen);
        use(ModItems.DEBUGGER);
        press("Закрыть окно");
        assertNull(MC.screen);
    }

    @Test
    void theKillerDiceOpensTheChooserAgainWhichResets() {
        // Closes any screen left open, so the assertion below sees only the screen that the dice
        // open.
        MC.setScreen(null);
        TestGame.type("/mindset characteristic add gourmet");
        TestGame.type("/mindset money set 9");
        TestGame.type("/mindset basemood set 20");
        use(ModItems.RESET_CHARACTERISTICS);
        assertInstanceOf(ArchetypeChooserScreen.class, MC.screen);
        assertTrue(data().mindset$getCharacteristics().isEmpty());
        // After the reset, money is 3 rather than 0, while base mood and current mood both return
        // to 0.
        assertEquals(3, MoodUtils.getMoney(player));
        assertEquals(0, MoodUtils.getBaseMood(player));
        assertEquals(0, MoodUtils.getCurrentMood(player));
    }
}
