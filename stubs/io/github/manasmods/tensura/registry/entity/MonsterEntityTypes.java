// Stand-in for Tensura's monster entity types: the slime.
package io.github.manasmods.tensura.registry.entity;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.tensura.entity.monster.SlimeEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class MonsterEntityTypes {
    private static final EntityType<SlimeEntity> SLIME_TYPE = new EntityType<>(ResourceLocation.fromNamespaceAndPath("tensura", "slime"), SlimeEntity::new);
    /**
     * Fixed, unregistered value; Architectury's supplier gives the registered entry.
     */
    public static final RegistrySupplier<EntityType<SlimeEntity>> SLIME = () -> SLIME_TYPE;

    private MonsterEntityTypes() {
    }
}
