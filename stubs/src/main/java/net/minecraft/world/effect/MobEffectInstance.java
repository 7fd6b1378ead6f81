// Stand-in for Minecraft's MobEffectInstance: an effect on an entity, with its level and remaining ticks (-1 is endless).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfiniteDuration() {
        return duration == -1;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        // This only counts down, while Minecraft's tick also applies the effect to the entity when
        // it is due.
        if (isInfiniteDuration()) return true;
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect.unwrapKey().map(key -> key.identifier().toString()).orElse("?") + " " + (amplifier + 1)
                + (isInfiniteDuration() ? " (endless)" : " (" + duration + " ticks)");
    }
}
