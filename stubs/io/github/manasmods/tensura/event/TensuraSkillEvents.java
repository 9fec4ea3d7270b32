// Stand-in for Tensura's skill events: SKILL_PLUNDER fires when a skill is plundered.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;

import net.minecraft.world.entity.Entity;

public final class TensuraSkillEvents {
    /**
     * Each listener runs in order until one answers other than pass.
     */
    public static final Event<SkillPlunder> SKILL_PLUNDER = new Event<>(listeners -> (victim, user, bypass, skill) -> {
        for (SkillPlunder listener : listeners) {
            EventResult result = listener.plunder(victim, user, bypass, skill);
            if (result != EventResult.pass()) {
                return result;
            }
        }
        return EventResult.pass();
    });

    private TensuraSkillEvents() {
    }

    @FunctionalInterface
    public interface SkillPlunder {
        EventResult plunder(Entity victim, Entity user, boolean bypass, Changeable<ManasSkill> skill);
    }
}
