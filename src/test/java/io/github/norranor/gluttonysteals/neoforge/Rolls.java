/*
 * Fixes a roll made with an entity's first nextDouble by finding a seed that makes that draw pass
 * a test, and lists the skills an entity holds.
 */
package io.github.norranor.gluttonysteals.neoforge;

import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.util.List;
import java.util.function.DoublePredicate;
import java.util.stream.LongStream;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Decides rolls through an entity's RandomSource seed, and reads what an entity holds.
 */
final class Rolls {
    private Rolls() {
    }

    /**
     * Seeds whose first nextDouble passes the test.
     */
    static LongStream seeds(DoublePredicate firstRoll) {
        // One RandomSource is reset for each candidate, so the stream must be consumed
        // sequentially.
        RandomSource random = RandomSource.create();
        // The stream counts up from seed 0 without end; callers must bound it with findFirst or
        // limit.
        return LongStream.iterate(0, seed -> seed + 1).filter(seed -> {
            random.setSeed(seed);
            return firstRoll.test(random.nextDouble());
        });
    }

    static long seed(DoublePredicate firstRoll) {
        return seeds(firstRoll).findFirst().orElseThrow();
    }

    /**
     * Skills in learned order, typed as Object so they compare directly with List.of of registry
     * skills.
     */
    static List<Object> skills(LivingEntity entity) {
        return SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().<Object>map(instance -> instance.getSkill()).toList();
    }
}
