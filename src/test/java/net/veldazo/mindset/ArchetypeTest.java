/*
 * Drives a test game with one joined player and checks three characteristics by their effects on
 * mood, entity tags and status effects. Each test adds a characteristic by chat command, sets the
 * mood, changes the world or the player, lets ticks run and reads the results through MoodUtils
 * and the player.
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Job 16: the claustrophobic, suspiciousness and workaholic archetypes. */
class ArchetypeTest {
    private final ServerPlayer player = TestGame.join("Archie");

    /** Fills the 7x7x7 cube around the player, but for the two blocks the player stands in. */
    private void enclose(Block block) {
        BlockPos feet = player.blockPosition();
        // betweenClosed includes both corners, so offsets of -3 and 3 give 7 blocks per side, 343
        // in all, of which 341 are set.
        for (BlockPos pos : BlockPos.betweenClosed(feet.offset(-3, -3, -3), feet.offset(3, 3, 3)))
            if (!pos.equals(feet) && !pos.equals(feet.above())) player.level().setBlock(pos, block.defaultBlockState());
    }

    private boolean inDanger() {
        return player.entityTags().contains("mindset_in_danger");
    }

    @Test
    void claustrophobicLosesMoodInADarkCrampedPlaceAndIsBreathlessOnLeaving() {
        TestGame.type("/mindset characteristic add claustrophobic");
        TestGame.type("/mindset mood set 10");
        enclose(Blocks.STONE);
        // 800 ticks are two 400-tick steps, so a mood of 10 falls by 4 to 6.
        TestGame.ticks(800);
        assertTrue(inDanger());
        assertEquals(6, MoodUtils.getCurrentMood(player), "2 every 400 ticks");

        enclose(Blocks.AIR);
        TestGame.ticks(20);
        assertFalse(inDanger());
        MobEffectInstance breathless = player.getEffect(ModEffects.BREATHLESS);
        // 200 ticks less the 20 waited leaves 180, so a duration above that shows the effect was
        // given within those 20 ticks.
        assertTrue(breathless != null && breathless.getDuration() > 180, "10 s of breathless");

        // A light beside the player, or a mood of 30, is no danger.
        enclose(Blocks.STONE);
        // The torch goes in the head-height block, one of the two spaces enclose leaves open.
        player.level().setBlock(player.blockPosition().above(), Blocks.TORCH.defaultBlockState());
        TestGame.ticks(400);
        assertFalse(inDanger());
        player.level().setBlock(player.blockPosition().above(), Blocks.AIR.defaultBlockState());
        TestGame.type("/mindset mood set 30");
        TestGame.ticks(400);
        assertFalse(inDanger());
        assertEquals(30, MoodUtils.getCurrentMood(player));

        // The fearless are in danger but lose nothing.
        TestGame.type("/mindset characteristic add fearless");
        TestGame.type("/mindset mood set 10");
        // Claustrophobic is still on and the player is again in dark stone, so danger returns
        // while the mood holds at 10.
        TestGame.ticks(400);
        assertTrue(inDanger());
        assertEquals(10, MoodUtils.getCurrentMood(player));
    }

    @Test
    void suspiciousnessSometimesFrightensWhenTheHeldItemChanges() {
        TestGame.type("/mindset characteristic add suspiciousness");
        int frights = 0;
        // At 0.5% a change, 10000 changes frighten at least once and far fewer than 200 times.
        for (int i = 0; i < 10000; i++) {
            // i % 9 runs 0 to 8 and back to 0, so each call after the first picks a slot other
            // than the current one.
            player.getInventory().setSelectedSlot(i % 9);
            MobEffectInstance fright = player.getEffect(ModEffects.FRIGHT);
            if (fright != null) {
                frights++;
                // No tick runs between the change and this check, so the effect still has its full
                // 200 ticks.
                assertEquals(200, fright.getDuration(), "10 s of fright");
                // Removed so a later fright shows up as a new effect instead of the same one
                // counted twice.
                player.removeEffect(ModEffects.FRIGHT);
            }
        }
        assertTrue(frights >= 1 && frights < 200, "frights: " + frights);

        TestGame.type("/mindset characteristic remove suspiciousness");
        for (int i = 0; i < 10000; i++) player.getInventory().setSelectedSlot(i % 9);
        assertNull(player.getEffect(ModEffects.FRIGHT), "only the suspicious take fright");
    }

    /** Places and mines a stone block the given number of times. */
    private static void mine(ServerPlayer miner, int blocks) {
        BlockPos pos = miner.blockPosition().offset(2, 0, 0);
        for (int i = 0; i < blocks; i++) {
            miner.level().setBlock(pos, Blocks.STONE.defaultBlockState());
            miner.destroyBlock(pos);
        }
    }

    @Test
    void workaholicGainsOneMoodForEveryHundredBlocksMined() {
        TestGame.type("/mindset characteristic add workaholic");
        TestGame.type("/mindset mood set 0");
        // 250 blocks hold two whole hundreds, so a mood of 0 rises to 2.
        mine(player, 250);
        TestGame.ticks(20);
        assertEquals(2, MoodUtils.getCurrentMood(player));
        mine(player, 50);
        TestGame.ticks(20);
        assertEquals(3, MoodUtils.getCurrentMood(player), "300 blocks mined in all");

        // The mined blocks go on counting over a rejoin and over a respawn.
        TestGame.MC.disconnect();
        ServerPlayer rejoined = TestGame.MC.joinSingleplayer(player.getGameProfile());
        TestGame.type("/mindset mood set 0");
        // The mood was set to 0 first, so the 1 here counts only the hundred crossed by this
        // batch.
        mine(rejoined, 100);
        TestGame.ticks(20);
        assertEquals(1, MoodUtils.getCurrentMood(rejoined), "400 blocks mined in all");
        rejoined.hurt(rejoined.damageSources().generic(), 100);
        TestGame.ticks(5);
        // alive false makes this a death respawn, the kind PLAYER_RESPAWN fires for, and the new
        // player object it returns is the one the later steps must use.
        ServerPlayer respawned = rejoined.getServer().getPlayerList().respawn(rejoined, false, Entity.RemovalReason.KILLED);
        TestGame.type("/mindset mood set 0");
        mine(respawned, 100);
        TestGame.ticks(20);
        assertEquals(1, MoodUtils.getCurrentMood(respawned), "500 blocks mined in all");
    }
}
