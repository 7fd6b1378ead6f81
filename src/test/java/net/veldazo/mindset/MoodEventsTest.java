/*
 * Measures how much single game events change the current mood. Before each test a fresh player
 * joins with mood 0. moodAfter records the mood, runs an action, advances one tick, and returns
 * the difference. eat and kill wrap eating an item and killing a new entity with one 100-damage
 * player attack. The tests cover food and cake with and without gourmet, kills under
 * characteristics that change their cost, fall and other damage, a totem, a bed, biome visits, and
 * regeneration under apathy.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/** Jobs 9, 10, 11, 12, 14, 15 and 21: what the game's events do to the mood. */
class MoodEventsTest {
    /**
     * Assigned in the BeforeEach method rather than a field initializer, so the mood can be reset
     * right after joining.
     */
    private ServerPlayer player;

    @BeforeEach
    void join() {
        player = TestGame.join("Eventful");
        MoodUtils.setCurrentMood(player, 0);
    }

    private int moodAfter(Runnable action) {
        int before = MoodUtils.getCurrentMood(player);
        action.run();
        // The extra tick lets a change applied on the following tick count toward the difference.
        TestGame.ticks(1);
        return MoodUtils.getCurrentMood(player) - before;
    }

    private int eat(Item food) {
        return moodAfter(() -> {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(food));
            // Calls the item's use directly on the server side, and the 40 ticks after it cover
            // the time eating takes.
            player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
            TestGame.ticks(40);
        });
    }

    private int kill(EntityType<? extends LivingEntity> type) {
        // A new entity of the given type is created and added to the player's level before it is
        // hit.
        LivingEntity victim = type.create(player.level());
        player.level().addFreshEntity(victim);
        // 100 damage is meant to kill in one hit, so the kill's mood change is what gets measured.
        return moodAfter(() -> victim.hurt(player.damageSources().playerAttack(player), 100));
    }

    @Test
    void foodFromTheTagsAndCake() {
        // Foods in the tags give their tag's amount, while an apple in no tag changes nothing.
        assertEquals(4, eat(Items.GOLDEN_CARROT));
        assertEquals(2, eat(Items.BREAD));
        assertEquals(-4, eat(Items.ROTTEN_FLESH));
        assertEquals(0, eat(Items.APPLE), "a food in no tag");

        BlockPos cake = player.blockPosition().offset(1, 0, 0);
        player.level().setBlock(cake, Blocks.CAKE.defaultBlockState());
        // Eating a cake slice is a block use, so it goes through useWithoutItem on the block
        // state.
        assertEquals(2, moodAfter(() -> player.level().getBlockState(cake).useWithoutItem(player.level(), player, new BlockHitResult(cake))));

        TestGame.type("/mindset characteristic add gourmet");
        assertEquals(2, eat(Items.COOKED_BEEF), "a gourmet gets half");
        assertEquals(-2, eat(Items.SPIDER_EYE));
        // With gourmet, cake gives 4 where it gave 2 above.
        assertEquals(4, moodAfter(() -> player.level().getBlockState(cake).useWithoutItem(player.level(), player, new BlockHitResult(cake))));
    }

    @Test
    void killsHurtsTotemsSleepAndNewBiomes() {
        // A zombie kill raises the mood by 1, while villagers, golems and cows lower it.
        assertEquals(-10, kill(EntityType.VILLAGER));
        assertEquals(-15, kill(EntityType.IRON_GOLEM));
        assertEquals(1, kill(EntityType.ZOMBIE));
        assertEquals(-3, kill(EntityType.COW));

        TestGame.type("/mindset characteristic add self_flagellation");
        // Self-flagellation doubles the villager cost from -10 to -20 and also applies fright.
        // More than 590 ticks left means close to the 600 ticks of 30 s.
        assertEquals(-20, kill(EntityType.VILLAGER));
        assertTrue(player.getEffect(ModEffects.FRIGHT).getDuration() > 590, "30 s of fright");
        assertEquals(-30, kill(EntityType.SNOW_GOLEM));
        // The totals so far reach -10 - 15 + 1 - 3 - 20 - 30 = -77. Two more kills at -15 would
        // pass -100 and be clamped, so the mood is reset first.
        MoodUtils.setCurrentMood(player, 0);
        MoodUtils.addCharacteristicForPlayer(player, Characteristics.EMPATH);
        // With both self-flagellation and empath held, a villager costs -15 instead of -20.
        assertEquals(-15, kill(EntityType.VILLAGER));
        assertEquals(-15, kill(EntityType.COPPER_GOLEM));

        // Fall damage costs 1 mood and generic damage costs nothing; once fearless is added, fall
        // damage costs nothing as well.
        assertEquals(-1, moodAfter(() -> player.hurt(player.damageSources().fall(), 1)));
        assertEquals(0, moodAfter(() -> player.hurt(player.damageSources().generic(), 1)), "other damage leaves the mood");
        TestGame.type("/mindset characteristic add fearless");
        assertEquals(0, moodAfter(() -> player.hurt(player.damageSources().fall(), 1)));

        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        // 100 generic damage would kill, but the off-hand totem saves the player and gives 5 mood.
        // The generic hit itself costs nothing, as shown above.
        assertEquals(5, moodAfter(() -> player.hurt(player.damageSources().generic(), 100)));
        assertTrue(player.isAlive());

        BlockPos bed = player.blockPosition().offset(0, 0, 2);
        player.level().setBlock(bed, Blocks.RED_BED.defaultBlockState());
        // Lying down in the bed gives 1, while a second click while already asleep gives nothing.
        assertEquals(1, moodAfter(() -> player.level().getBlockState(bed).useWithoutItem(player.level(), player, new BlockHitResult(bed))));
        assertTrue(player.isSleeping());
        assertEquals(0, moodAfter(() -> player.level().getBlockState(bed).useWithoutItem(player.level(), player, new BlockHitResult(bed))), "a second click while asleep");
        player.stopSleeping();

        player.level().setBiome(player.blockPosition(), Biome.FOREST);
        // The first visit to forest gives 5. The plains ticks in between are not measured, and the
        // return to forest gives 0, so a biome counts once.
        assertEquals(5, moodAfter(() -> TestGame.ticks(20)), "the first visit to a biome");
        player.level().setBiome(player.blockPosition(), Biome.PLAINS);
        TestGame.ticks(20);
        player.level().setBiome(player.blockPosition(), Biome.FOREST);
        assertEquals(0, moodAfter(() -> TestGame.ticks(40)), "a biome seen before");
    }

    @Test
    void apathySkipsRegenerationOnlyWithANegativeMood() {
        // From 1 health, 180 ticks of regeneration restore 18 points, bringing health to 19.
        player.setHealth(1);
        TestGame.ticks(180);
        assertEquals(19, player.getHealth(), 0.001, "18 points in 180 regeneration ticks");

        TestGame.type("/mindset characteristic add apathy");
        player.setHealth(1);
        TestGame.ticks(180);
        // Apathy needs a negative mood, so at mood 0 it changes nothing.
        assertEquals(19, player.getHealth(), 0.001, "apathy at mood 0 skips nothing");

        MoodUtils.setCurrentMood(player, -5);
        player.setHealth(1);
        TestGame.ticks(180);
        // At -5 some regeneration steps are skipped, so only the direction is asserted: health
        // must end below 19.
        assertTrue(player.getHealth() < 19, "about a quarter skipped: " + player.getHealth());
    }
}
