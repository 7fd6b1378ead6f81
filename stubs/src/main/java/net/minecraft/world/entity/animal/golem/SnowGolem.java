// Stand-in for Minecraft's SnowGolem: a mob that the host can spawn and a player can kill.
package net.minecraft.world.entity.animal.golem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SnowGolem extends Mob {
    public SnowGolem(EntityType<? extends SnowGolem> type, Level level) {
        super(type, level);
    }
}
