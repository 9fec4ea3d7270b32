// Stand-in for ManasCore's per-entity skill storage: learned instances, in learned order.
package io.github.manasmods.manascore.skill.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SkillStorage {
    private final Map<ManasSkill, ManasSkillInstance> skills = new LinkedHashMap<>();

    public Collection<ManasSkillInstance> getLearnedSkills() {
        return skills.values();
    }

    /**
     * Stores the instance, replacing any instance of the same skill.
     */
    public void updateSkill(ManasSkillInstance instance, boolean sync) {
        skills.put(instance.getSkill(), instance);
    }

    public void forgetSkill(ManasSkillInstance instance) {
        skills.remove(instance.getSkill(), instance);
    }

    /**
     * Nothing is saved or synced here, so there is nothing to mark.
     */
    public void markDirty() {
    }
}
