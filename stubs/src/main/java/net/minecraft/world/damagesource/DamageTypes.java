// Stand-in for Minecraft's DamageTypes: the kinds of damage that the mod tells apart.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = key("mob_attack_no_aggro");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private static ResourceKey<DamageType> key(String name) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("damage_type"), Identifier.withDefaultNamespace(name));
    }
}
