/*
 * Checks what mood states do to the player, driven by the /mindset mood command and by the game
 * ticking. The first test sets moods in different states and reads effect amplifiers, the client's
 * overlay message and sound, and the HUD's drawn textures and texts. It also shows that an effect
 * applied from elsewhere survives a state change. The second test places a campfire nine blocks
 * away and runs 300 ticks (15 s) at a time, following the IN_SAFETY tag and the mood.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;

/** Jobs 6, 7, 8 and 25: the mood's effects each second, the campfire, the client's notice and the HUD. */
class MoodEffectsTest {
    /**
     * Each test gets its own instance and therefore its own joined player.
     */
    private final ServerPlayer player = TestGame.join("Moody");

    @Test
    void moodStatesGiveTheirEffectsAndTheClientIsTold() {
        // 85 is in euphoria, which grants luck and speed at amplifier 1.
        TestGame.type("/mindset mood set 85");
        assertEquals(1, player.getEffect(MobEffects.LUCK).getAmplifier());
        assertEquals(1, player.getEffect(MobEffects.SPEED).getAmplifier());
        // Only the latest overlay message is checked, so earlier messages do not count.
        assertTrue(TestGame.MC.player.overlayMessages.get(TestGame.MC.player.overlayMessages.size() - 1).getString().contains("Euphoria"));
        assertTrue(TestGame.MC.player.sounds.contains(SoundEvents.EXPERIENCE_ORB_PICKUP));

        // The HUD draws the bar, the state's icon, the mood's number and the state's name.
        var frame = TestGame.MC.renderFrame();
        assertTrue(frame.graphics().textures().stream().anyMatch(id -> id.getPath().endsWith("mood_states/progress.png")));
        assertTrue(frame.graphics().textures().stream().anyMatch(id -> id.getPath().endsWith("mood_states/euphoria.png")));
        assertTrue(frame.graphics().texts().contains("85"));
        assertTrue(frame.graphics().texts().contains("Euphoria"));
        // Fails if any texture the HUD asked for could not be found.
        assertTrue(frame.graphics().missingTextures().isEmpty());

        // Down to delight: the levels come down too.
        TestGame.type("/mindset mood set 50");
        // Delight gives the same effects as euphoria, one level lower.
        assertEquals(0, player.getEffect(MobEffects.LUCK).getAmplifier());
        assertEquals(0, player.getEffect(MobEffects.SPEED).getAmplifier());

        // A potion of the same effect is not a mood effect and stays when the state changes.
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 400, 0));
        // -20 gives neither luck nor speed. The weakness added by hand above must remain, and must
        // still be visible.
        TestGame.type("/mindset mood set -20");
        assertNull(player.getEffect(MobEffects.LUCK));
        assertNull(player.getEffect(MobEffects.SPEED));
        assertTrue(player.getEffect(MobEffects.WEAKNESS).isVisible(), "the potion's weakness stays");

        // -50 gives fear at amplifier 0 plus gloom, and -90 raises fear to 1. Returning to -50
        // lowers it again, so the level follows the state in both directions.
        TestGame.type("/mindset mood set -50");
        assertEquals(0, player.getEffect(ModEffects.FEAR).getAmplifier());
        assertTrue(player.hasEffect(ModEffects.GLOOM));
        TestGame.type("/mindset mood set -90");
        assertEquals(1, player.getEffect(ModEffects.FEAR).getAmplifier());
        TestGame.type("/mindset mood set -50");
        assertEquals(0, player.getEffect(ModEffects.FEAR).getAmplifier());

        // Mood 0 carries neither fear nor gloom, so both are removed.
        TestGame.type("/mindset mood set 0");
        assertFalse(player.hasEffect(ModEffects.FEAR));
        assertFalse(player.hasEffect(ModEffects.GLOOM));
    }

    @Test
    void aLitCampfireInTheOverworldRaisesTheMoodEvery15Seconds() {
        TestGame.type("/mindset mood set 10");
        // The campfire sits nine blocks along x from the player.
        BlockPos near = player.blockPosition().offset(9, 0, 0);
        player.level().setBlock(near, Blocks.CAMPFIRE.defaultBlockState());
        // 300 ticks is 15 s, exactly one raise interval.
        TestGame.ticks(300);
        assertTrue(player.entityTags().contains("IN_SAFETY"));
        assertEquals(11, MoodUtils.getCurrentMood(player), "one point in 15 seconds");

        // An unlit campfire ends safety, and another 15 s leave the mood at 11.
        player.level().setBlock(near, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false));
        TestGame.ticks(300);
        assertFalse(player.entityTags().contains("IN_SAFETY"));
        assertEquals(11, MoodUtils.getCurrentMood(player));

        // Safety stops raising the mood at delight.
        player.level().setBlock(near, Blocks.CAMPFIRE.defaultBlockState());
        // After a full interval next to the lit campfire, the mood stays at 40.
        TestGame.type("/mindset mood set 40");
        TestGame.ticks(300);
        assertEquals(40, MoodUtils.getCurrentMood(player));
    }
}
