// Stand-in for Tensura's unique skill registry: the skills the mod names, added to the skill registry.
package io.github.manasmods.tensura.registry.skill;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.unique.GourmetSkill;
import io.github.manasmods.tensura.ability.skill.unique.GreatSageSkill;
import io.github.manasmods.tensura.ability.skill.unique.StarvedSkill;
import io.github.manasmods.tensura.ability.skill.unique.UsurperSkill;

import net.minecraft.resources.ResourceLocation;

public final class UniqueSkills {
    public static final RegistrySupplier<Skill> PREDATOR = register(unique("predator"));
    public static final RegistrySupplier<Skill> GREAT_SAGE = register(new GreatSageSkill());
    public static final RegistrySupplier<Skill> GLUTTONY = register(unique("gluttony"));
    public static final RegistrySupplier<Skill> GOURMET = register(new GourmetSkill());
    public static final RegistrySupplier<Skill> STARVED = register(new StarvedSkill());
    public static final RegistrySupplier<Skill> USURPER = register(new UsurperSkill());
    public static final RegistrySupplier<Skill> TRAVELER = register(unique("traveler"));
    public static final RegistrySupplier<Skill> CHOSEN_ONE = register(unique("chosen_one"));

    private UniqueSkills() {
    }

    private static Skill unique(String path) {
        return new Skill(Skill.SkillType.UNIQUE, ResourceLocation.fromNamespaceAndPath("tensura", path));
    }

    private static RegistrySupplier<Skill> register(Skill skill) {
        SkillAPI.getSkillRegistry().add(skill);
        // A fixed lambda, unlike Architectury's RegistrySupplier, which resolves the entry from
        // its registry.
        return () -> skill;
    }
}
