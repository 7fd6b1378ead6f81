/*
 * Per-player mood, money, mining-progress and stumble state, read and written through
 * mindset$-prefixed accessors; StumbleMechanics casts a player straight to this type, so player
 * objects are expected to implement it. The stumble flag, stumble cooldown and hurt timer together
 * form the state StumbleMechanics advances each tick.
 */
package net.veldazo.mindset.data;

import java.util.List;

import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.mood.MoodState;

public interface IPlayerData {
    int mindset$getBaseMood();
    void mindset$setBaseMood(int value);

    int mindset$getCurrentMood();
    void mindset$setCurrentMood(int value);
    void mindset$changeCurrentMood(int value);

    int mindset$getMoney();
    void mindset$setMoney(int value);
    void mindset$changeMoney(int value);

    int mindset$getLastCheckedMinedBlocks();
    void mindset$setLastCheckedMinedBlocks(int value);
    
    MoodState mindset$getMoodState();

    boolean mindset$isStumbled();
    void mindset$setStumbled(boolean stumbled);

    /**
     * Counted down by one per server tick while the stumble effect lasts; a new stumble can only
     * start when it is zero.
     */
    int mindset$getStumbleCooldown();
    void mindset$setStumbleCooldown(int cooldown);

    int mindset$getHurtTimer();
    void mindset$setHurtTimer(int timer);

    List<Characteristic> mindset$getCharacteristics();
    void mindset$appendCharacteristic(Characteristic characteristic);
    void mindset$removeCharacteristic(Characteristic characteristic);
    void mindset$setCharacteristics(List<Characteristic> characteristic);
}
