/*
 * Tests the fear, fright, stumble and breathless mechanics by driving them on the server player
 * and counting the outcomes. hit resets a target to 20 health, lands one player attack of 8, and
 * returns the damage taken, so 0 means cancelled, under 8 means halved, and 8 means whole.
 * Chance-based effects are checked by counting many trials against loose bounds rather than exact
 * rates. sprintTick and the trip test set tickCount to decide whether a tick falls on a stumble
 * check. The fright test uses it to place hits inside or outside the first five ticks of a second.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.effects.ModEffects;
import net.veldazo.mindset.sounds.ModSounds;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Pose;

/** Jobs 17 to 20: fear, fright, stumble and breathless. */
class MechanicsTest {
    /**
     * Each test gets its own instance and therefore its own joined player.
     */
    private final ServerPlayer player = TestGame.join("Mechanic");
    /**
     * data is the same player object viewed through the mixin interface.
     */
    private final IPlayerData data = (IPlayerData) player;

    private ServerPlayer other() {
        MinecraftServer server = TestGame.MC.getSingleplayerServer();
        // A second server player in the overworld serves as the target, so every hit is player
        // against player.
        ServerPlayer other = new ServerPlayer(server, server.overworld(), Main.profile("Other"));
        server.overworld().addFreshEntity(other);
        return other;
    }

    /** The damage one hit of 8 by the player does to the target. */
    private float hit(ServerPlayer target) {
        // Health is reset before each hit so the measurement does not depend on earlier hits.
        target.setHealth(20);
        target.hurt(player.damageSources().playerAttack(player), 8);
        // For example, a halved hit leaves 16 health, giving a result of 4.
        return 20 - target.getHealth();
    }

    private static boolean said(List<Component> messages, String text) {
        // Compares the full message string exactly, not as a substring.
        return messages.stream().anyMatch(m -> m.getString().equals(text));
    }

    @Test
    void fearCancelsOrHalvesHitsButNotForTheFearless() {
        ServerPlayer target = other();
        // Amplifier 1: 2% cancelled, 35% halved (again and again), the rest whole.
        player.addEffect(new MobEffectInstance(ModEffects.FEAR, 100000, 1));
        // Across 3000 trials at these rates, about 60 hits should be cancelled and around a
        // thousand halved. That leaves most hits whole, so the strict order cancelled < halved <
        // whole holds with a wide margin.
        int cancelled = 0, halved = 0, whole = 0;
        for (int i = 0; i < 3000; i++) {
            float damage = hit(target);
            if (damage == 0) cancelled++;
            else if (damage < 8) halved++;
            else whole++;
        }
        assertTrue(0 < cancelled && cancelled < halved && halved < whole, cancelled + " " + halved + " " + whole);
        assertTrue(said(player.overlayMessages, "Fear paralyzes you!"));

        // Amplifier 0: 15% halved, never cancelled.
        player.removeEffect(ModEffects.FEAR);
        // At amplifier 0, 2000 trials at 15% give about 300 halved hits and none cancelled.
        player.addEffect(new MobEffectInstance(ModEffects.FEAR, 100000, 0));
        cancelled = halved = whole = 0;
        for (int i = 0; i < 2000; i++) {
            float damage = hit(target);
            if (damage == 0) cancelled++;
            else if (damage < 8) halved++;
            else whole++;
        }
        assertTrue(cancelled == 0 && 0 < halved && halved < whole, cancelled + " " + halved + " " + whole);
        assertTrue(said(player.overlayMessages, "Your hand trembles with fear: the blow lands at half strength!"));

        // Fearless is added and fear at amplifier 1 is applied again, so every one of the 500 hits
        // must deal the full 8.
        TestGame.type("/mindset characteristic add fearless");
        player.removeEffect(ModEffects.FEAR);
        player.addEffect(new MobEffectInstance(ModEffects.FEAR, 100000, 1));
        for (int i = 0; i < 500; i++) assertEquals(8, hit(target), 0.001, "the fearless hit whole");
    }

    @Test
    void frightCostsMoodWhenItStartsAndCancelsHitsEarlyInEachSecond() {
        TestGame.type("/mindset characteristic add suspiciousness");
        // Anxiety is not public, so the command does not know it.
        MoodUtils.addCharacteristicForPlayer(player, Characteristics.ANXIETY);
        // A base mood of 0 and a mood of 20 set the starting point for the costs measured below.
        TestGame.type("/mindset basemood set 0");
        TestGame.type("/mindset mood set 20");
        // Adding fright triggers the start costs, which are checked at once without running any
        // ticks.
        player.addEffect(new MobEffectInstance(ModEffects.FRIGHT, 200, 0));
        // While suspiciousness is held, the mood drops from 20 to 18 and base mood stays 0, even
        // though anxiety is held too.
        assertEquals(18, MoodUtils.getCurrentMood(player), "suspiciousness costs 2 mood");
        assertEquals(0, MoodUtils.getBaseMood(player), "and then anxiety costs nothing");
        assertTrue(said(player.overlayMessages, "You are frightened!"));
        assertTrue(player.sounds.contains(SoundEvents.ENDERMAN_AMBIENT));

        // The holder's hits in ticks 0 to 4 of each second are cancelled.
        ServerPlayer target = other();
        // Ticks 40 and 44 fall in the first five of a second (40 % 20 = 0, 44 % 20 = 4) and are
        // cancelled. Ticks 45 and 59 give 5 and 19 and land whole.
        for (int tick : new int[] {40, 44, 45, 59}) {
            player.tickCount = tick;
            assertEquals(tick % 20 < 5 ? 0 : 8, hit(target), 0.001, "tick " + tick);
        }

        player.removeEffect(ModEffects.FRIGHT);
        TestGame.type("/mindset characteristic remove suspiciousness");
        // Without suspiciousness, anxiety applies: base mood drops from 0 to -3 while the current
        // mood stays 18.
        player.addEffect(new MobEffectInstance(ModEffects.FRIGHT, 200, 0));
        assertEquals(-3, MoodUtils.getBaseMood(player), "anxiety costs 3 base mood");
        assertEquals(18, MoodUtils.getCurrentMood(player));

        player.removeEffect(ModEffects.FRIGHT);
        // Tick 40 would be cancelled under fright, so a whole hit here shows the cancel depends on
        // the effect.
        player.tickCount = 40;
        assertEquals(8, hit(target), 0.001, "no fright, no cancel");
        MoodUtils.removeCharacteristicForPlayer(player, Characteristics.ANXIETY);
        // With neither characteristic, starting fright again costs nothing, and both values stay
        // where they were.
        player.addEffect(new MobEffectInstance(ModEffects.FRIGHT, 200, 0));
        assertEquals(-3, MoodUtils.getBaseMood(player), "the others lose nothing");
        assertEquals(18, MoodUtils.getCurrentMood(player));
    }

    /** Sprints one server tick that is (or is not) a stumble check, and tells whether the player tripped. */
    private boolean sprintTick(boolean check, boolean onGround) {
        player.setSprinting(true);
        player.setOnGround(onGround);
        // 99 is the tick the test treats as a stumble check and 100 one that is not.
        player.tickCount = check ? 99 : 100;
        TestGame.ticks(1);
        boolean tripped = data.mindset$isStumbled();
        // Clearing the stumbled flag and the cooldown after each tick makes every call an
        // independent trial.
        data.mindset$setStumbled(false);
        data.mindset$setStumbleCooldown(0);
        return tripped;
    }

    @Test
    void stumbleTripsOnlySprintingOnTheGroundOnTheHundredTickChecksAtOneInFive() {
        player.addEffect(new MobEffectInstance(ModEffects.STUMBLE, 100000, 0));
        int trips = 0;
        for (int i = 0; i < 400; i++) if (sprintTick(true, true)) trips++;
        // At one in five, 400 checks average 80 trips, and the bounds of 30 and 150 leave wide
        // room for chance.
        assertTrue(30 < trips && trips < 150, "about 80 trips in 400 checks: " + trips);

        // 100 tries each: at 20% a trip would come with near certainty.
        for (int i = 0; i < 100; i++) assertFalse(sprintTick(false, true), "not between the checks");
        // The ground flag is false here, while the tick is still a check tick.
        for (int i = 0; i < 100; i++) assertFalse(sprintTick(true, false), "not in the air");
        player.removeEffect(ModEffects.STUMBLE);
        for (int i = 0; i < 100; i++) assertFalse(sprintTick(true, true), "not without stumble");
    }

    private double horizontal() {
        // Only horizontal speed is measured, so gravity does not affect the halving check.
        return Math.hypot(player.getDeltaMovement().x, player.getDeltaMovement().z);
    }

    @Test
    void aTripSlowsHurtsAndLaysThePlayerDownUntilAJump() {
        player.addEffect(new MobEffectInstance(ModEffects.STUMBLE, 100000, 0));
        // Repeats check ticks until a trip happens, up to 150 tries; the assertion below fails if
        // none does.
        for (int i = 0; i < 150 && !data.mindset$isStumbled(); i++) {
            player.setSprinting(true);
            player.tickCount = 99;
            TestGame.ticks(1);
        }
        assertTrue(data.mindset$isStumbled());
        assertFalse(player.isSprinting());
        assertTrue(said(player.overlayMessages, "You stumbled and fell! Jump to get up."));
        double pushed = horizontal();

        TestGame.ticks(8);
        // Eight halvings divide the speed by 2^8 = 256.
        assertEquals(pushed / 256, horizontal(), 1e-9, "halved every tick");
        assertEquals(Pose.SWIMMING, player.getPose());
        // Health is still full after 8 ticks and reads 18 after the ninth, which pins the 2 damage
        // to exactly nine ticks after the trip.
        assertEquals(20, player.getHealth(), 0.001);
        TestGame.ticks(1);
        assertEquals(18, player.getHealth(), 0.001, "2 damage nine ticks after the trip");

        // The client's copy lies down too, until its player jumps.
        IPlayerData client = (IPlayerData) TestGame.MC.player;
        assertTrue(client.mindset$isStumbled());
        assertEquals(Pose.SWIMMING, TestGame.MC.player.getPose());
        TestGame.MC.player.setJumping(true);
        // Two ticks after the client's jump, the client copy must be standing and no longer
        // stumbled.
        TestGame.ticks(2);
        assertFalse(client.mindset$isStumbled());
        assertEquals(Pose.STANDING, TestGame.MC.player.getPose());
        TestGame.ticks(1);
        // One further tick lets the server copy clear its stumbled state as well.
        assertFalse(data.mindset$isStumbled(), "the server's player gets up too, once the client's input arrives");
    }

    @Test
    void breathlessBreathesOnceASecond() {
        player.addEffect(new MobEffectInstance(ModEffects.BREATHLESS, 200, 0));
        TestGame.ticks(300);
        // Only the mod's breath sound is counted, compared by identity with the registered value.
        long breaths = player.sounds.stream().filter(s -> s == ModSounds.BREATH.value()).count();
        // 200 ticks is 10 s, so one breath a second gives 9 or 10 depending on where the first
        // lands. The remaining 100 ticks add none.
        assertTrue(breaths == 9 || breaths == 10, "one a second for 10 s, then none: " + breaths);
    }
}
