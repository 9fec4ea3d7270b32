// Stand-in for Tensura's entity type tags.
package io.github.manasmods.tensura.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class TensuraEntityTags {
    public static final TagKey<EntityType<?>> NO_SKILL_PLUNDER = TagKey.create(ResourceLocation.fromNamespaceAndPath("tensura", "no_skill_plunder"));

    private TensuraEntityTags() {
    }
}
