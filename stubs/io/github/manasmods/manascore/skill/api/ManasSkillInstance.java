// Stand-in for ManasCore's ManasSkillInstance: one entity's copy of a skill.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private int mastery;
    private int removeTime = -1;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    /**
     * A skill with a remove time is temporary.
     */
    public boolean isTemporarySkill() {
        return removeTime >= 0;
    }

    public int getRemoveTime() {
        return removeTime;
    }

    /**
     * Host: ticks until the skill is removed; -1 keeps it.
     */
    public void setRemoveTime(int removeTime) {
        this.removeTime = removeTime;
    }

    public int getMastery() {
        return mastery;
    }

    /**
     * Host: sets the mastery.
     */
    public void setMastery(int mastery) {
        this.mastery = mastery;
    }

    public boolean is(TagKey<ManasSkill> tag) {
        return tag.contains(skill);
    }

    public void onLearnSkill(LivingEntity entity) {
        markDirty();
    }

    public void onForgetSkill(LivingEntity entity) {
        markDirty();
    }

    /**
     * Nothing is saved or synced here, so there is nothing to mark.
     */
    public void markDirty() {
    }
}
