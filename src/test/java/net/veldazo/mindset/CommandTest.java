/*
 * Drives the /mindset command by typing chat lines and compares the last message sent to the
 * player with the expected reply. type sends a line through the test game and returns that
 * message. suggestions instead parses a partial line with the server's Brigadier dispatcher and
 * collects the completion texts without running the command. The tests cover set and add on base
 * mood, money and mood, including clamping; characteristics found by id in any case; argument
 * range errors; and the permission level the command needs.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Job 5: the /mindset command, typed by the player, and its replies. */
class CommandTest {
    /**
     * Each test gets its own instance and therefore its own joined player.
     */
    private final ServerPlayer player = TestGame.join("Commander");

    private String type(String line) {
        TestGame.type(line);
        return TestGame.lastMessage(player);
    }

    private List<String> suggestions(String input) {
        // Uses the integrated server's dispatcher, so suggestions come from the same command tree
        // that typed lines run against.
        CommandDispatcher<CommandSourceStack> dispatcher = TestGame.MC.getSingleplayerServer().getCommands().getDispatcher();
        // The input here has no leading slash because the dispatcher parses raw command text. join
        // blocks until the suggestions future has completed.
        return dispatcher.getCompletionSuggestions(dispatcher.parse(input, player.createCommandSourceStack())).join()
                .getList().stream().map(Suggestion::getText).toList();
    }

    @Test
    void setAndAddBaseMoodMoneyAndMoodWithinTheirBounds() {
        assertEquals("Set to 12", type("/mindset basemood set 12"));
        // The add reply reports both the change and the result: 12 + (-5) = 7.
        assertEquals("Added -5, now 7", type("/mindset basemood add -5"));
        assertEquals(7, MoodUtils.getBaseMood(player));

        assertEquals("Set to 50", type("/mindset money set 50"));
        // 50 + 60 would be 110, so the result is clamped to 100, while the reply still echoes the
        // requested 60.
        assertEquals("Added 60, now 100", type("/mindset money add 60"), "money stops at 100");
        // 100 - 100 lands exactly on the lower bound of 0.
        assertEquals("Added -100, now 0", type("/mindset money add -100"), "and at 0");
        assertEquals(0, MoodUtils.getMoney(player));

        assertEquals("Set to 90", type("/mindset mood set 90"));
        assertEquals("Added 20, now 100", type("/mindset mood add 20"), "the mood stops at 100");
        // Starting from -50, adding -100 would give -150, which is clamped to -100.
        type("/mindset mood set -50");
        assertEquals("Added -100, now -100", type("/mindset mood add -100"), "and at -100");
        assertEquals(-100, MoodUtils.getCurrentMood(player));
    }

    @Test
    void characteristicsAreAddedAndRemovedByIdInAnyCaseAndSuggested() {
        // The id is matched regardless of case. The reply shows the display name and then the
        // lowercase id in parentheses.
        assertEquals("Added characteristic Optimist (optimist)", type("/mindset characteristic add OPTIMIST"));
        assertTrue(MoodUtils.hasCharacteristic(player, Characteristics.OPTIMIST));
        assertEquals("Removed characteristic Optimist (optimist)", type("/mindset characteristic remove Optimist"));
        assertFalse(MoodUtils.hasCharacteristic(player, Characteristics.OPTIMIST));

        for (String action : new String[] {"add", "remove"}) {
            String reply = type("/mindset characteristic " + action + " brave");
            // An unknown id gives the same error form for both add and remove, ends with the id in
            // parentheses, and leaves the player's list unchanged.
            assertTrue(reply.startsWith("Characteristic not found: ") && reply.endsWith("(brave)"), reply);
        }
        assertTrue(((IPlayerData) player).mindset$getCharacteristics().isEmpty());

        // Only ids are suggested, filtered by the typed prefix.
        assertEquals(List.of("optimist"), suggestions("mindset characteristic add op"));
        // The player holds no characteristics here, yet remove suggests as many entries as the
        // full list.
        assertEquals(Characteristics.getList().size(), suggestions("mindset characteristic remove ").size());
    }

    @Test
    void valuesOutOfRangeAndPlayersBelowTheOwnerLevelAreRefused() {
        type("/mindset mood set 10");
        // Brigadier's integer bounds reject the value before the command runs, so the mood stays
        // at 10. Money add accepts values down to -100.
        assertEquals("Integer must not be more than 100, found 101", type("/mindset mood set 101"));
        assertEquals("Integer must not be less than -100, found -101", type("/mindset money add -101"));
        assertEquals(10, MoodUtils.getCurrentMood(player));

        // Levels 3 and 2 both see the command as unknown, and the mood is confirmed unchanged
        // before level 4 finally succeeds.
        player.setPermissionLevel(3);
        assertEquals("Unknown or incomplete command", type("/mindset mood set 20"));
        player.setPermissionLevel(2);
        assertEquals("Unknown or incomplete command", type("/mindset mood set 20"));
        assertEquals(10, MoodUtils.getCurrentMood(player));
        player.setPermissionLevel(4);
        assertEquals("Set to 20", type("/mindset mood set 20"));
    }
}
