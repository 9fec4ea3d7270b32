// Stand-in for Tensura's Gourmet: corrosion takes the targeted entity's skills that Starved can gain.
package io.github.manasmods.tensura.ability.skill.unique;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.util.ObjectSelectionHelper;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class GourmetSkill extends Skill {
    private static final double REACH = 5.0;

    public GourmetSkill() {
        super(SkillType.UNIQUE, ResourceLocation.fromNamespaceAndPath("tensura", "gourmet"));
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity holder, int slotIndex, int keyState) {
        corrosion(instance, holder, slotIndex, keyState);
    }

    /**
     * True when the holder learned at least one of its target's skills.
     */
    public boolean corrosion(ManasSkillInstance instance, LivingEntity living, int slot, int keyState) {
        LivingEntity target = ObjectSelectionHelper.getTargetingEntity(living, REACH, false, true);
        if (target == null) {
            return false;
        }
        boolean learned = false;
        for (ManasSkillInstance eaten : List.copyOf(SkillAPI.getSkillsFrom(target).getLearnedSkills())) {
            if (StarvedSkill.canGain(eaten)) {
                learned |= SkillHelper.learnSkill(living, eaten.getSkill());
            }
        }
        return learned;
    }
}
