// Stand-in for Minecraft's Biome and the vanilla biomes that the host places.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Biome {
    public static final Holder<Biome> PLAINS = register("plains");
    public static final Holder<Biome> FOREST = register("forest");
    public static final Holder<Biome> DESERT = register("desert");

    private static Holder<Biome> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.BIOME, Identifier.withDefaultNamespace(name), new Biome());
    }
}
