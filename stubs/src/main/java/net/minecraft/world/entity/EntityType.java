// Stand-in for Minecraft's EntityType: an entity kind, its category and its factory.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.golem.CopperGolem;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, MobCategory.MISC);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, MobCategory.MISC);
    public static final EntityType<CopperGolem> COPPER_GOLEM = register("copper_golem", CopperGolem::new, MobCategory.MISC);
    public static final EntityType<SnowGolem> SNOW_GOLEM = register("snow_golem", SnowGolem::new, MobCategory.MISC);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER);
    public static final EntityType<Cow> COW = register("cow", Cow::new, MobCategory.CREATURE);
    public static final EntityType<ItemEntity> ITEM = register("item", (type, level) -> new ItemEntity(level, null), MobCategory.MISC);
    public static final EntityType<Entity> PLAYER = register("player", (type, level) -> null, MobCategory.MISC);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory, MobCategory category) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), new EntityType<>(factory, category));
    }

    public T create(Level level) {
        // Takes no spawn reason and skips the enabled-feature check that Minecraft's create makes
        // before calling the factory.
        return factory.apply(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
