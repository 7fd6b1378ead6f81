/*
 * Static helpers that read and change a player's base mood, current mood, money and
 * characteristics. Each one casts the Player to IPlayerData and calls its mindset$ accessors, so a
 * Player that does not implement that interface makes the cast throw ClassCastException. The six
 * mood and money writers log the value they were given, the profile name and the tick count. The
 * getters and characteristic helpers write nothing to the log.
 */
package net.veldazo.mindset.utils;

import net.veldazo.mindset.Mindset;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public class MoodUtils {

    private static final RandomSource RANDOM = RandomSource.create();

    public static void setBaseMood(Player player, int mood) {
        IPlayerData data = (IPlayerData) player;
        data.mindset$setBaseMood(mood);
        // The logged number is the new value passed in, not a difference from the old one.
        Mindset.getLogger().info("[MoodUtils]: Base mood set by: {} | For: {} | Current tick: {}", mood, player.getGameProfile().name(), player.tickCount);
    }

    public static void setCurrentMood(Player player, int mood) {
        IPlayerData data = (IPlayerData) player;
        data.mindset$setCurrentMood(mood);
        Mindset.getLogger().info("[MoodUtils]: Current mood set by: {} | For: {} | Current tick: {}", mood, player.getGameProfile().name(), player.tickCount);
    }

    public static void setMoney(Player player, int money) {
        IPlayerData data = (IPlayerData) player;
        data.mindset$setMoney(money);
        Mindset.getLogger().info("[MoodUtils]: Money set by: {} | For: {} | Current tick: {}", money, player.getGameProfile().name(), player.tickCount);

    }

    /**
     * Only the delta is passed on, so any bounds on money are applied inside mindset$changeMoney
     * rather than here.
     */
    public static void changeMoney(Player player, int amount) {
        IPlayerData data = (IPlayerData) player;
        data.mindset$changeMoney(amount);
        Mindset.getLogger().info("[MoodUtils]: Money changed by: {} | For: {} | Current tick: {}", amount, player.getGameProfile().name(), player.tickCount);

    }

    /**
     * As with money, the caller's delta goes straight to the accessor; any limit on the resulting
     * mood comes from IPlayerData.
     */
    public static void changeCurrentMood(Player player, int amount) {
        IPlayerData data = (IPlayerData) player;
        data.mindset$changeCurrentMood(amount);
        Mindset.getLogger().info("[MoodUtils]: Current mood changed by: {} | For: {} | Current tick: {}", amount, player.getGameProfile().name(), player.tickCount);

    }

    /**
     * Unlike the other change methods, this one computes the sum itself and passes it to the
     * setter. For example, base 5 with amount -3 stores 2. Int addition wraps on overflow before
     * the setter sees the value.
     */
    public static void changeBaseMood(Player player, int amount) {
        IPlayerData data = (IPlayerData) player;
        data.mindset$setBaseMood(data.mindset$getBaseMood() + amount);
        Mindset.getLogger().info("[MoodUtils]: Base mood changed by: {} | For: {} | Current tick: {}", amount, player.getGameProfile().name(), player.tickCount);

    }

    public static int getBaseMood(Player player) {
        IPlayerData data = (IPlayerData) player;
        return data.mindset$getBaseMood();
    }

    public static int getCurrentMood(Player player) {
        IPlayerData data = (IPlayerData) player;
        return data.mindset$getCurrentMood();
    }

    public static int getMoney(Player player) {
        IPlayerData data = (IPlayerData) player;
        return data.mindset$getMoney();
    }

    /**
     * The result depends on contains for the returned collection, which for standard collections
     * compares elements with equals.
     */
    public static boolean hasCharacteristic(Player player, Characteristic characteristic) {
        IPlayerData data = (IPlayerData) player;
        return data.mindset$getCharacteristics().contains(characteristic);
    }

    /**
     * Whether an already held characteristic is added again is left entirely to
     * mindset$appendCharacteristic.
     */
    public static void addCharacteristicForPlayer(Player player, Characteristic characteristic) {
        IPlayerData data = (IPlayerData) player;
        data.mindset$appendCharacteristic(characteristic);
    }

    public static void removeCharacteristicForPlayer(Player player, Characteristic characteristic) {
        IPlayerData data = (IPlayerData) player;
        data.mindset$removeCharacteristic(characteristic);
    }

}
