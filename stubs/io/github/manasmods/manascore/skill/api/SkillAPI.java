// Stand-in for ManasCore's SkillAPI: each entity's skill storage and the skill registry.
package io.github.manasmods.manascore.skill.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
    private static final Map<LivingEntity, SkillStorage> STORAGES = new WeakHashMap<>();
    private static final List<ManasSkill> REGISTRY = new ArrayList<>();

    private SkillAPI() {
    }

    public static SkillStorage getSkillsFrom(LivingEntity entity) {
        return STORAGES.computeIfAbsent(entity, e -> new SkillStorage());
    }

    /**
     * Every registered skill; a mod's registry adds its skills here.
     */
    public static List<ManasSkill> getSkillRegistry() {
        return REGISTRY;
    }
}
