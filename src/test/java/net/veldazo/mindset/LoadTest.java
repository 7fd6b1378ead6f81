/*
 * Checks that start-up registered the mod's items, block, effects and sound, and that its mood and
 * characteristic lookups answer. It also checks that the player class carries the mixin interface.
 * The last step runs a mood command and removes the 5 points the test attributes to entering the
 * first biome.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.mood.MoodState;
import net.veldazo.mindset.systems.mood.MoodStates;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** Job 1: the mod's content registers at start and its mixins are woven into the game's classes. */
class LoadTest {
    @Test
    void registersItsContentAtStart() {
        ServerPlayer player = TestGame.join("Loader");

        // debugger_block is expected both as an item and as a block.
        for (String item : new String[] {"debugger", "killer_dice", "placeholder_lock", "debugger_block"})
            assertNotNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("mindset", item)), item);
        assertNotNull(BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("mindset", "debugger_block")));
        for (String effect : new String[] {"breathless", "fear", "fright", "gloom", "stumble"})
            assertNotNull(BuiltInRegistries.MOB_EFFECT.getValue(Identifier.fromNamespaceAndPath("mindset", effect)), effect);
        assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(Identifier.fromNamespaceAndPath("mindset", "breath")));
        assertNotNull(Characteristic.findById("emphat"));
        // A value of 90 maps to the euphoria state.
        assertEquals(MoodStates.EUPHORIA, MoodState.findByValue(90));

        assertTrue(player instanceof IPlayerData, "PlayerDataMixin is woven into Player");
        TestGame.type("/mindset mood add 7");
        // The current mood is 7 from the command plus 5 from the first biome, so 12 - 5 = 7.
        assertEquals(7, ((IPlayerData) TestGame.serverPlayer()).mindset$getCurrentMood() - 5, "the command ran (+5 is the first biome)");
    }
}
