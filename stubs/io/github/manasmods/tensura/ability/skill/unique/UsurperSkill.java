// Stand-in for Tensura's Usurper: rob and copy modes; its own canCopy refuses unique skills.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import net.minecraft.resources.ResourceLocation;

public class UsurperSkill extends Skill {
    public UsurperSkill() {
        super(SkillType.UNIQUE, ResourceLocation.fromNamespaceAndPath("tensura", "usurper"), "usurper.rob", "usurper.copy");
    }

    public boolean canCopy(ManasSkillInstance instance) {
        return instance.getSkill() instanceof Skill skill && skill.getType() != SkillType.UNIQUE && !instance.isTemporarySkill()
                && instance.getMastery() >= 0 && !instance.is(TensuraSkillTags.NO_PLUNDERING);
    }
}
