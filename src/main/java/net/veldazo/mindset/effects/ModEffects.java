/*
 * Registers the mod's five mob effects and keeps each as a Holder, the form the mechanics classes
 * pass to hasEffect, getEffect and new effect instances. Fright and gloom use subclasses with
 * start hooks, while breathless, fear and stumble use MoodEffect, which adds no behavior of its
 * own, so anything they do comes from code that checks for them, as FearMechanics and
 * StumbleMechanics do.
 */
package net.veldazo.mindset.effects;

import net.veldazo.mindset.Mindset;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ModEffects {


    public static final Holder<MobEffect> BREATHLESS = registerEffect("breathless",
            new MoodEffect(MobEffectCategory.HARMFUL, 0xdac310));

    public static final Holder<MobEffect> FEAR = registerEffect("fear",
            new MoodEffect(MobEffectCategory.HARMFUL, 0x4dc1a1));

    public static final Holder<MobEffect> FRIGHT = registerEffect("fright",
            new FrightEffect(MobEffectCategory.HARMFUL, 0x10cda1));

    public static final Holder<MobEffect> GLOOM = registerEffect("gloom",
            new GloomEffect(MobEffectCategory.HARMFUL, 0x10cda1));

    public static final Holder<MobEffect> STUMBLE = registerEffect("stumble",
            new MoodEffect(MobEffectCategory.HARMFUL, 0xdac41d));

    private static Holder<MobEffect> registerEffect(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.fromNamespaceAndPath("mindset", name), effect);
    }
    /**
     * Only logs; calling it loads the class so the effect fields get registered.
     */
    public static void register() {
        Mindset.getLogger().info("Registering mob effects for: mindset");
    }

    private static class MoodEffect extends MobEffect {
        public MoodEffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }
}
