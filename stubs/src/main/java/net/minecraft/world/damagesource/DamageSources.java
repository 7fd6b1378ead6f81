// Stand-in for Minecraft's DamageSources: makes the damage sources the game deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC, null);
    }

    public DamageSource fall() {
        return new DamageSource(DamageTypes.FALL, null);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }
}
