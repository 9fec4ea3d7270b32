// Stand-in for Tensura's Great Sage: its own canCopy refuses unique skills.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import net.minecraft.resources.ResourceLocation;

public class GreatSageSkill extends Skill {
    public GreatSageSkill() {
        super(SkillType.UNIQUE, ResourceLocation.fromNamespaceAndPath("tensura", "great_sage"), "great_sage.analysis");
    }

    public boolean canCopy(ManasSkillInstance instance) {
        return instance.getSkill() instanceof Skill skill && skill.getType() != SkillType.UNIQUE && !instance.isTemporarySkill()
                && instance.getMastery() >= 0 && !instance.is(TensuraSkillTags.NO_PLUNDERING);
    }
}
