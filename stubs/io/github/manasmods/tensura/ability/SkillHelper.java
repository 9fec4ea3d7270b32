// Stand-in for Tensura's SkillHelper: teaches an entity a skill.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.SkillStorage;

import net.minecraft.world.entity.LivingEntity;

public final class SkillHelper {
    private SkillHelper() {
    }

    /**
     * True when the entity did not hold the skill and now does.
     */
    public static boolean learnSkill(LivingEntity entity, ManasSkill skill) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (storage.getLearnedSkills().stream().anyMatch(instance -> instance.getSkill() == skill)) {
            return false;
        }
        ManasSkillInstance instance = skill.createDefaultInstance();
        storage.updateSkill(instance, true);
        instance.onLearnSkill(entity);
        return true;
    }
}
