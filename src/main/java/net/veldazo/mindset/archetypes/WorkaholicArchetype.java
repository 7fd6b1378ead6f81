/*
 * Raises a workaholic's current mood by one point for every 100 blocks mined. Once a second it
 * compares the player's total mined-block stat with a stored mark.
 */
package net.veldazo.mindset.archetypes;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.systems.characteristics.Archetype;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

public class WorkaholicArchetype implements Archetype {

    public WorkaholicArchetype() {}

    @Override
    public Characteristic getCharacteristic() {
        return Characteristics.WORKAHOLIC;
    }

    @Override
    public void onTick(Player player) {
        if (player.tickCount % 20 != 0) return;

        // Both casts need a ServerPlayer that implements IPlayerData; any other player throws
        // ClassCastException here.
        IPlayerData data = (IPlayerData) player;
        ServerPlayer serverPlayer = (ServerPlayer) player;

        // The total is summed again on each check from the BLOCK_MINED stat of every registered
        // block.
        int totalMinedBlocks = 0;
        for (Block block : BuiltInRegistries.BLOCK) {
            totalMinedBlocks += serverPlayer.getStats().getValue(Stats.BLOCK_MINED.get(block));
        }

        int lastCheckedBlocks = data.mindset$getLastCheckedMinedBlocks();
        int difference = totalMinedBlocks - lastCheckedBlocks;

        if (difference >= 100) {
            // Example: 250 blocks mined since the mark gives 2 points and moves the mark up by
            // 200, so the other 50 count toward the next point. A difference below 100, including
            // a negative one, changes nothing.
            int points = difference / 100;

            MoodUtils.changeCurrentMood(player, points);

            data.mindset$setLastCheckedMinedBlocks(lastCheckedBlocks + points * 100);
        }
    }
}
