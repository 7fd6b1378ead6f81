/*
 * Raises the mood of a workaholic player by one point per 100 blocks mined, checked on the server
 * once a second. The mined total is summed from the block-mined statistic over every registered
 * block. It is compared with a count kept on the player through IPlayerData.
 */
package net.veldazo.mindset.systems.characteristics.archetypes;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.callbacks.TickEvents;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.level.block.Block;

public class WorkaholicArchetype {
    public static void init() {
        TickEvents.PLAYER_TICK.register(player -> {
            if (player.level().isClientSide()) return;
            if (player.tickCount % 20 != 0) return;

            if (MoodUtils.hasCharacteristic(player, Characteristics.WORKAHOLIC)) {
                IPlayerData data = (IPlayerData) player;
                ServerPlayer serverPlayer = (ServerPlayer) player;

                int totalMinedBlocks = 0;

                for (Block block : BuiltInRegistries.BLOCK) {
                    totalMinedBlocks += serverPlayer.getStats().getValue(Stats.BLOCK_MINED.get(block));
                }

                int lastCheckedBlocks = data.mindset$getLastCheckedMinedBlocks();
                int difference = totalMinedBlocks - lastCheckedBlocks;

                if (difference >= 100) {
                    int points = difference / 100;
                    MoodUtils.changeCurrentMood(player, points);
                    // The stored count moves only in whole hundreds, so the remainder carries
                    // over: going from 250 to a total of 487, the difference of 237 gives 2 points
                    // and the count becomes 450, keeping 37.
                    data.mindset$setLastCheckedMinedBlocks(lastCheckedBlocks + (points * 100));
                }
            }
        });
    }
}
