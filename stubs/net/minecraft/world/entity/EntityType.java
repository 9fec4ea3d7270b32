// Stand-in for Minecraft's EntityType: an id in the entity registry and a factory.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Each type registers itself in the entity registry when it is built, unlike Minecraft, where
 * registration is separate, and is checks only what was added to the tag key itself.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", (type, level) -> new Player(level));
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new);
    public static final EntityType<Pillager> PILLAGER = register("pillager", Pillager::new);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = register("wandering_trader", WanderingTrader::new);

    private final EntityFactory<T> factory;

    /**
     * Host: makes a type and registers it under the id, as a mod's registry would.
     */
    public EntityType(ResourceLocation id, EntityFactory<T> factory) {
        this.factory = factory;
        BuiltInRegistries.ENTITY_TYPE.register(id, this);
    }

    private static <T extends Entity> EntityType<T> register(String path, EntityFactory<T> factory) {
        return new EntityType<>(ResourceLocation.withDefaultNamespace(path), factory);
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tag.contains(this);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
