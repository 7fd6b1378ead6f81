/*
 * Lowers the mood of a player in the dark who is surrounded by solid blocks while their mood is
 * under 30. Each second it decides whether the player is in danger and records that as an entity
 * tag. On leaving danger while mood is still low, the player gets the BREATHLESS effect.
 */
package net.veldazo.mindset.archetypes;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.systems.characteristics.Archetype;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class ClaustrophobicArchetype implements Archetype {
    /**
     * The tag remembers the last check's result on the entity, so a later check can tell when the
     * player has just left danger.
     */
    private static final String IN_DANGER_TAG = "mindset_in_danger";

    @Override
    public Characteristic getCharacteristic() {
        return Characteristics.CLAUSTROPHOBIC;
    }

    @Override
    public void onTick(Player player) {
        // Checks run once a second, every 20 ticks.
        if (player.tickCount % 20 != 0) return;

        boolean lowMood = MoodUtils.getCurrentMood(player) < 30;
        boolean inDanger = lowMood && isPlayerInDanger(player);

        boolean hasTag = player.entityTags().contains(IN_DANGER_TAG);

        if (inDanger) {
            if (!hasTag) {
                player.addTag(IN_DANGER_TAG);
            }

            // This passes only when tickCount is a multiple of 400, so a player who stays in
            // danger loses 2 mood every 20 seconds unless they have FEARLESS.
            if (player.tickCount % 400 == 0) {
                if (!MoodUtils.hasCharacteristic(player, Characteristics.FEARLESS)) {
                    MoodUtils.changeCurrentMood(player, -2);
                }
            }
        } else {
            // Leaving danger while mood is still under 30 gives 200 ticks of BREATHLESS; leaving
            // because mood rose to 30 or more only clears the tag.
            if (hasTag) {
                player.removeTag(IN_DANGER_TAG);

                if (lowMood) {
                    player.addEffect(new MobEffectInstance(ModEffects.BREATHLESS, 200, 0));
                }
            }
        }
    }

    private boolean isPlayerInDanger(Player player) {
        BlockPos pos = player.blockPosition();
        int light = player.level().getMaxLocalRawBrightness(pos);

        // Light above 3 rules out danger, however enclosed the player is.
        if (light > 3) return false;

        // A radius of 5 covers 11^3 = 1331 positions and a radius of 3 covers 7^3 = 343, so danger
        // needs at least 666 or at least 103 solid blocks. The smaller cube is checked only when
        // the larger one fails.
        return getClutterDensity(player, 5) > 0.5 || getClutterDensity(player, 3) > 0.3;
    }

    private double getClutterDensity(Player player, int radius) {
        BlockPos pos = player.blockPosition();
        int solidBlocks = 0;
        int totalBlocks = 0;

        // The cube includes the player's own position and holds (2r+1)^3 positions, so totalBlocks
        // is never zero for a radius of 0 or more.
        for (int y = -radius; y <= radius; y++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockState state = player.level().getBlockState(pos.offset(x, y, z));
                    if (state.isSolidRender()) solidBlocks++;
                    totalBlocks++;
                }
            }
        }
        return (double) solidBlocks / totalBlocks;
    }
}
