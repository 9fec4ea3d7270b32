// Stand-in for Tensura's Skill: a typed skill with a display name and per-entity modes.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class Skill extends ManasSkill {
    private final SkillType type;
    private final String[] modeIds;
    private final Map<LivingEntity, Ability> abilities = new WeakHashMap<>();

    /**
     * Mode n of this skill has the id modeIds[n].
     */
    public Skill(SkillType type, ResourceLocation registryName, String... modeIds) {
        super(registryName);
        this.type = type;
        this.modeIds = modeIds;
    }

    public SkillType getType() {
        return type;
    }

    /**
     * The id path in title case: tensura:great_sage is "Great Sage".
     */
    public MutableComponent getName() {
        return Component.literal(Arrays.stream(getRegistryName().getPath().split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }

    public MutableComponent getColoredName() {
        return getName().withStyle(ChatFormatting.AQUA);
    }

    /**
     * The entity's use of this skill, or null when it never chose a mode.
     */
    public Ability getAbilityFrom(LivingEntity entity) {
        return abilities.get(entity);
    }

    /**
     * Host: the entity switches this skill to a mode, as its key would.
     */
    public void setMode(LivingEntity entity, int mode) {
        abilities.computeIfAbsent(entity, e -> new Ability()).mode = mode;
    }

    public String getModeId(ManasSkillInstance instance, int mode) {
        return mode >= 0 && mode < modeIds.length ? modeIds[mode] : "";
    }

    public enum SkillType {
        EXTRA,
        UNIQUE
    }

    /**
     * An entity's current mode of a skill.
     */
    public static final class Ability {
        private int mode;

        public int getMode() {
            return mode;
        }
    }
}
