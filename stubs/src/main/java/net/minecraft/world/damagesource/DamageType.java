// Stand-in for Minecraft's DamageType: the key type of a kind of damage.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
