/*
 * Stores the mood system's per-player state on every player: base and current mood, money, a
 * stumbled flag, a mined-block checkpoint, a list of characteristics and two timers. Setters that
 * change synced values mark the data dirty, but only on the server side. The tick hook sends one
 * sync at the end of any tick in which something changed. The save hooks write the persisted
 * fields under fixed keys and read back only the keys that are present, storing characteristics as
 * id strings that are resolved back to objects on load.
 */
package net.veldazo.mindset.mixin.mood;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.veldazo.mindset.Mindset;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.mood.MoodState;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerDataMixin implements IPlayerData {

    @Shadow public abstract void tick();

    /**
     * The setters keep both moods within -100..100.
     */
    @Unique private int baseMood = 0;

    @Unique private int currentMood = 0;

    @Unique private int tickCounter = 0;

    @Unique private int lastCheckedMinedBlocks = 0;

    /**
     * The setter keeps money within 0..100.
     */
    @Unique private int money = 0;

    @Unique private boolean stumbled = false;

    @Unique private List<Characteristic> characteristics = new ArrayList<>();

    /**
     * Set by server-side changes and cleared by the tick hook after a sync. On the client it is
     * cleared on every tick.
     */
    @Unique private boolean isDirty = false;

    @Override
    public int mindset$getBaseMood() {
        return baseMood;
    }

    @Override
    public void mindset$setBaseMood(int mood) {
        // Example: 130 is stored as 100 and -150 as -100. If the clamped value equals the stored
        // one, nothing is marked dirty.
        int clamped = Math.clamp(mood, -100, 100);

        if (this.baseMood != clamped) {
            this.baseMood = clamped;

            Player player = (Player) (Object) this;
            if (!player.level().isClientSide()) {
                this.isDirty = true;
            }
        }
    }

    @Override
    public int mindset$getCurrentMood() {
        return currentMood;
    }

    @Override
    public void mindset$setCurrentMood(int mood) {
        int clamped = Math.clamp(mood, -100, 100);

        if (this.currentMood != clamped) {
            this.currentMood = clamped;

            Player player = (Player) (Object) this;
            if (!player.level().isClientSide()) {
                this.isDirty = true;
            }
        }
    }

    @Override
    public void mindset$changeCurrentMood(int amount) {
        // Example: a current mood of 95 plus 10 requests 105 and stores 100. The dirty flag is set
        // only if the stored value actually changes.
        this.mindset$setCurrentMood(this.currentMood + amount);
    }

    @Override
    public MoodState mindset$getMoodState() {
        // The mood state is derived from the current mood alone; the base mood plays no part.
        return MoodState.findByValue(this.currentMood);
    }

    @Override
    public int mindset$getMoney() {
        return money;
    }

    @Override
    public void mindset$setMoney(int money) {
        // Example: 40 money minus 60 requests -20, which is stored as 0.
        int clamped = Math.clamp(money, 0, 100);

        if (this.money != clamped) {
            this.money = clamped;

            Player player = (Player) (Object) this;
            if (!player.level().isClientSide()) {
                this.isDirty = true;
            }
        }
    }


    @Override
    public void mindset$changeMoney(int amount) {
        this.mindset$setMoney(this.money + amount);
    }

    @Override
    public boolean mindset$isStumbled() {
        return stumbled;
    }

    @Override
    public void mindset$setStumbled(boolean stumbled) {
        if (this.stumbled != stumbled) {
            this.stumbled = stumbled;

            Player player = (Player) (Object) this;
            if (!player.level().isClientSide()) {
                this.isDirty = true;
            }
        }
    }

    @Override
    public List<Characteristic> mindset$getCharacteristics() {
        return characteristics;
    }

    @Override
    public void mindset$appendCharacteristic(Characteristic characteristic) {
        // There is no duplicate check, so adding a characteristic that is already present gives
        // two entries in the list.
        this.characteristics.add(characteristic);

        Player player = (Player) (Object) this;
        if (!player.level().isClientSide()) {
            this.isDirty = true;
        }
    }


    @Override
    public void mindset$removeCharacteristic(Characteristic characteristic) {
        // List.remove takes out only the first matching entry.
        this.characteristics.remove(characteristic);

        Player player = (Player) (Object) this;
        if (!player.level().isClientSide()) {
            this.isDirty = true;
        }
    }

    @Override
    public void mindset$setCharacteristics(List<Characteristic> newCharacteristics) {
        // The passed list itself becomes the backing list, so later changes made through either
        // reference affect this player.
        this.characteristics = newCharacteristics;

        Player player = (Player) (Object) this;
        if (!player.level().isClientSide()) {
            this.isDirty = true;
        }
    }

    /**
     * The stumble cooldown and the hurt timer are never saved, synced or marked dirty. They last
     * only as long as this player object, and the hurt timer starts at -1.
     */
    @Unique private int stumbleCooldown = 0;

    @Unique private int hurtTimer = -1;

    @Override
    public int mindset$getStumbleCooldown() { return stumbleCooldown; }

    @Override
    public void mindset$setStumbleCooldown(int ticks) { this.stumbleCooldown = ticks; }

    @Override
    public int mindset$getHurtTimer() { return hurtTimer; }

    @Override
    public void mindset$setHurtTimer(int ticks) { this.hurtTimer = ticks; }

    @Override
    public int mindset$getLastCheckedMinedBlocks() {
        return this.lastCheckedMinedBlocks;
    }

    @Override
    public void mindset$setLastCheckedMinedBlocks(int blocks) {
        // Marks the data dirty even when the value is unchanged, unlike the mood and money
        // setters.
        this.lastCheckedMinedBlocks = blocks;

        Player player = (Player) (Object) this;
        if (!player.level().isClientSide()) {
            this.isDirty = true;
        }
    }


    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        Player player = (Player) (Object) this;

        // Changed data is sent to the client once per tick, from the server side only
        if (!player.level().isClientSide()) {
            // Dirty marks from several setters within one tick collapse into a single sync.
            if (this.isDirty) {
                this.syncData();
                this.isDirty = false;
            }
        } else {
            this.isDirty = false;
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void injectWriteData(ValueOutput output, CallbackInfo ci) {
        output.putInt("BaseMood", this.baseMood);
        output.putInt("CurrentMood", this.currentMood);
        output.putInt("LastCheckedMinedBlocks", lastCheckedMinedBlocks);
        output.putInt("Money", this.money);
        output.putBoolean("Stumbled", this.stumbled);

        // Characteristics are saved as a list of id strings, in list order.
        ValueOutput.TypedOutputList<String> charList = output.list("Characteristics", Codec.STRING);

        List<Characteristic> written = new ArrayList<>();
        for (Characteristic characteristic : characteristics) {
            if (written.contains(characteristic)) Mindset.getLogger().error("I cant add this! (Characteristics already exists!)");
            written.add(characteristic);
            charList.add(characteristic.getId());
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void injectReadData(ValueInput input, CallbackInfo ci) {
        // Each field is assigned only when its key exists. A save that lacks a key keeps the
        // field's current value, which starts at 0 or false.
        if(input.contains("BaseMood")) this.baseMood = input.getInt("BaseMood").get();

        if(input.contains("CurrentMood")) this.currentMood = input.getInt("CurrentMood").get();

        if(input.contains("LastCheckedMinedBlocks")) this.lastCheckedMinedBlocks = input.getInt("LastCheckedMinedBlocks").get();

        if(input.contains("Money")) this.money = input.getInt("Money").get();

        if(input.contains("Stumbled")) this.stumbled = input.getBooleanOr("Stumbled", false);

        // The list is cleared even when the key is absent, so after loading it holds only what was
        // saved.
        this.characteristics.clear();
        if (input.contains("Characteristics")) {
            ValueInput.TypedInputList<String> savedIds = input.listOrEmpty("Characteristics", Codec.STRING);

            for (String id : savedIds) {
                // An id that does not resolve gives null and is dropped silently instead of
                // stopping the load.
                Characteristic found = Characteristic.findById(id);

                if (found != null) {
                    this.characteristics.add(found);
                }
            }
        }
    }

    @Unique
    private void syncData() {

        Player player = (Player) (Object) this;

        // Only ServerPlayer instances are sent a sync. For any other player the tick hook still
        // clears the dirty flag.
        if (player instanceof ServerPlayer serverPlayer) {

            // The client receives characteristic ids rather than objects. The timers are not part
            // of the sync.
            List<String> charIds = this.characteristics.stream()
                    .map(Characteristic::getId)
                    .toList();

            Mindset.sendMoodSync(
                    serverPlayer,
                    this.baseMood,
                    this.currentMood,
                    this.lastCheckedMinedBlocks,
                    this.money,
                    this.stumbled,
                    charIds
            );
        }
    }
}
