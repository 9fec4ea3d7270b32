// Stand-in for Tensura's skill tags.
package io.github.manasmods.tensura.data;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class TensuraSkillTags {
    public static final TagKey<ManasSkill> NO_PLUNDERING = TagKey.create(ResourceLocation.fromNamespaceAndPath("tensura", "no_plundering"));

    private TensuraSkillTags() {
    }
}
