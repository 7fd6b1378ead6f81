// Stand-in for Minecraft's MobEffects: the vanilla effects that the mod applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final Holder<MobEffect> SLOWNESS = register("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", MobEffectCategory.HARMFUL, 0x484D48);
    public static final Holder<MobEffect> LUCK = register("luck", MobEffectCategory.BENEFICIAL, 0x59C106);

    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color) {
        // No attribute modifiers are attached, so unlike in Minecraft these effects change no
        // speed, attack damage or luck.
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name), new MobEffect(category, color));
    }
}
