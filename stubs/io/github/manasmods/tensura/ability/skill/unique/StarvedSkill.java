// Stand-in for Tensura's Starved: its own canGain refuses unique skills.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import net.minecraft.resources.ResourceLocation;

public class StarvedSkill extends Skill {
    public StarvedSkill() {
        super(SkillType.UNIQUE, ResourceLocation.fromNamespaceAndPath("tensura", "starved"));
    }

    public static boolean canGain(ManasSkillInstance instance) {
        return instance.getSkill() instanceof Skill skill && skill.getType() != SkillType.UNIQUE
                && !instance.is(TensuraSkillTags.NO_PLUNDERING);
    }
}
