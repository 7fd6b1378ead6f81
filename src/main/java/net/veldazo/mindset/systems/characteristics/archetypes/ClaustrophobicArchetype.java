/*
 * Lowers the mood of a claustrophobic player who stays in a dark, cramped place, and gives them
 * breathlessness once they get out. The tick listener runs on the server once a second. While mood
 * is below 30, it asks isPlayerInDanger, which checks light and then two clutter densities from
 * getClutterDensity. The IN_DANGER tag on the player remembers between checks that they were
 * inside, so the effect comes only on leaving.
 */
package net.veldazo.mindset.systems.characteristics.archetypes;

import net.veldazo.mindset.SharedConstants;
import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.callbacks.TickEvents;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClaustrophobicArchetype {
    private static final String IN_DANGER_TAG = "IN_DANGER";

    public static void init() {
        TickEvents.PLAYER_TICK.register(player -> {
            if (player.level().isClientSide()) return;
            if (player.tickCount % 20 != 0) return;

            if (MoodUtils.hasCharacteristic(player, Characteristics.CLAUSTROPHOBIC) && MoodUtils.getCurrentMood(player) < 30) {
                if (isPlayerInDanger(player)) {
                    if (!player.tags().toString().contains(IN_DANGER_TAG))
                        player.addTag(IN_DANGER_TAG);

                    // The tick is already a multiple of 20, and it is also a multiple of 400 once
                    // every 20 seconds, which costs 2 mood each time.
                    if (player.tickCount % 400 == 0) {

                        if (SharedConstants.isRunningInIDE)
                            player.sendSystemMessage(
                                    Component.literal(String.format("[%s]: Claustrophobic!", Util.getFilenameFormattedDateTime()))
                            );

                        MoodUtils.changeCurrentMood(player, -2);
                    }
                } else if (player.tags().toString().contains(IN_DANGER_TAG)) {
                    if (!player.level().isClientSide())
                        player.addEffect(new MobEffectInstance(ModEffects.BREATHLESS, 200, 0));
                    player.removeTag(IN_DANGER_TAG);
                }
            } else if (player.tags().toString().contains(IN_DANGER_TAG)) {
                player.removeTag(IN_DANGER_TAG);
            }
        });
    }


    /**
     * With the box sizes below, the wide test needs more than 363 solid blocks and the narrow test
     * needs at least 59.
     */
    private static boolean isPlayerInDanger(Player player) {
        Level level = player.level();
        BlockPos playerBlockPos = player.blockPosition();

        // The light level at the player's block position must be at most 3.
        int light = level.getMaxLocalRawBrightness(playerBlockPos);
        if (light > 3) return false;

        // Block density within radius 5 around the player
        double denseAreaDensity = getClutterDensity(player, 5);

        // Block density within radius 3 around the player
        double narrowAreaDensity = getClutterDensity(player, 3);

        // In danger if either the wide or the narrow area is cluttered enough
        return denseAreaDensity > 0.5 || narrowAreaDensity > 0.3;
    }

    /**
     * The box spans 2r+1 blocks on x and z and r+1 from the feet upward, so radius 5 checks 726
     * blocks and radius 3 checks 196; totalBlocks is at least 1 for any radius of 0 or more.
     */
    private static double getClutterDensity(Player player, int radius) {
        Level world = player.level();
        BlockPos playerBlockPos = player.blockPosition();

        int solidBlocks = 0;
        int totalBlocks = 0;

        // Check blocks in a box around and above the player
        for (int x = -radius; x <= radius; x++) {
            for (int y = 0; y <= radius; y++) { // Check only upward
                for (int z = -radius; z <= radius; z++) {
                    BlockPos checkPos = new BlockPos(
                            playerBlockPos.getX() + x,
                            playerBlockPos.getY() + y,
                            playerBlockPos.getZ() + z
                    );

                    // Check if the block is solid
                    if (world.getBlockState(checkPos).isSolidRender()) {
                        solidBlocks++;
                    }
                    totalBlocks++;
                }
            }
        }

        // Return the density as a ratio of solid blocks to total blocks
        return (double) solidBlocks / totalBlocks;
    }

}
