/*
 * Checks that a player's mood, money, characteristics and visited biomes carry over when the
 * server respawns them after death, on the server and on the new client player. It also checks
 * that a death respawn takes 30 mood and starts Gloom with weakness, while a dimension change
 * copies the data at no cost. Each check follows enough TestGame ticks for the server to apply the
 * change and sync it.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;

/** Job 13: after death the data goes over to the new player and its client, then -30 and Gloom. */
class RespawnTest {
    @Test
    void respawningAfterDeathCarriesTheDataOverThenCostsThirtyAndGivesGloom() {
        ServerPlayer old = TestGame.join("Phoenix");
        TestGame.type("/mindset mood set 40");
        TestGame.type("/mindset money set 9");
        TestGame.type("/mindset characteristic add workaholic");
        // A hit of 100 is far above a player's default 20 health, so the player dies before the
        // respawn.
        old.hurt(old.damageSources().generic(), 100);
        TestGame.ticks(5);

        ServerPlayer fresh = old.getServer().getPlayerList().respawn(old, false, Entity.RemovalReason.KILLED);
        TestGame.ticks(2);
        // The mood was set to 40 by command, and the death costs 30, which leaves 10.
        assertEquals(10, MoodUtils.getCurrentMood(fresh));
        assertEquals(9, MoodUtils.getMoney(fresh));
        assertTrue(MoodUtils.hasCharacteristic(fresh, Characteristics.WORKAHOLIC));
        // Gloom lasts 3600 ticks, which is three minutes at 20 ticks a second, and the two ticks
        // run after the respawn leave 3598.
        assertEquals(3600 - 2, fresh.getEffect(ModEffects.GLOOM).getDuration(), "three minutes of gloom");
        int weakness = fresh.getEffect(MobEffects.WEAKNESS).getDuration();
        // 10 to 30 s is 200 to 600 ticks, and the lower bound allows for the two ticks already
        // run.
        assertTrue(weakness >= 200 - 2 && weakness < 600, "gloom starts 10 to 30 s of weakness");

        IPlayerData client = (IPlayerData) TestGame.MC.player;
        assertEquals(10, client.mindset$getCurrentMood(), "the new client player has the data");
        assertEquals(9, client.mindset$getMoney());
        assertTrue(TestGame.MC.player.hasEffect(ModEffects.GLOOM));
        TestGame.ticks(20);
        assertEquals(10, MoodUtils.getCurrentMood(fresh), "the visited biomes came over: no +5 for the same biome");

        // A dimension change keeps the player alive: the data goes over, with no cost.
        ServerPlayer moved = fresh.getServer().getPlayerList().respawn(fresh, true, Entity.RemovalReason.CHANGED_DIMENSION);
        TestGame.ticks(2);
        // A second death cost here would give -20, so 10 shows the dimension change took nothing.
        assertEquals(10, MoodUtils.getCurrentMood(moved));
    }
}
