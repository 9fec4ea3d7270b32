/*
 * Checks skill theft when a victim dies, and the answer to a plunder. holder builds an entity with
 * learned skills, and the player overload also seeds the random, so the 0.25 or 0.10 roll is
 * decided. A kill calls die with a DamageSource whose direct entity is either the killer or a mist
 * projectile it owns. steal kills a villager holding CHOSEN_ONE and returns the killer's skills,
 * so a size of 2 means a steal and 1 means none. Rules are set on the case's own level.
 */
package io.github.norranor.gluttonysteals.neoforge;

import static io.github.norranor.gluttonysteals.neoforge.Rolls.seed;
import static io.github.norranor.gluttonysteals.neoforge.Rolls.skills;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraEntityTags;
import io.github.manasmods.tensura.entity.magic.beam.GluttonyMistProjectile;
import io.github.manasmods.tensura.entity.magic.beam.PredatorMistProjectile;
import io.github.manasmods.tensura.entity.monster.SlimeEntity;
import io.github.manasmods.tensura.event.TensuraSkillEvents;
import io.github.manasmods.tensura.registry.entity.MonsterEntityTypes;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.world.TensuraGameRules;
import io.github.norranor.gluttonysteals.GluttonySteals;
import io.github.norranor.gluttonysteals.example.GluttonyStealsExample;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 6 to 9: skills stolen on kills and swapped on plunders.
 */
class StealTest {
    /**
     * An extra skill under test:sense, used where only unique skills should be taken.
     */
    private static final Skill SENSE = new Skill(Skill.SkillType.EXTRA, ResourceLocation.fromNamespaceAndPath("test", "sense"));
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void startGame() {
        GluttonyStealsExample.start();
    }

    @Test
    void greatSageKillLearnsTheVictimsUniqueSkillsButNeverPredator() {
        // A winning 0.25 roll lets a Great Sage holder copy CHOSEN_ONE but never PREDATOR, and
        // under the default rules the victim keeps both.
        Player player = holder(seed(roll -> roll < 0.25), UniqueSkills.GREAT_SAGE.get());
        LivingEntity villager = holder(EntityType.VILLAGER, UniqueSkills.CHOSEN_ONE.get(), UniqueSkills.PREDATOR.get());
        villager.die(new DamageSource(player, player));
        assertEquals(List.of(UniqueSkills.GREAT_SAGE.get(), UniqueSkills.CHOSEN_ONE.get()), skills(player));
        assertEquals(List.of(UniqueSkills.CHOSEN_ONE.get(), UniqueSkills.PREDATOR.get()), skills(villager));
    }

    @Test
    void killStealFollowsTheRollAndTheGameRules() {
        long winning = seed(roll -> roll < 0.25);
        // A losing roll steals nothing.
        assertEquals(1, steal(holder(seed(roll -> roll >= 0.25), UniqueSkills.GREAT_SAGE.get()), null).size());

        // With UNIQUE_SKILL_GAIN off, even a winning roll gains nothing; the rule is switched back
        // on before the next step.
        setRule(GluttonySteals.UNIQUE_SKILL_GAIN, false);
        assertEquals(1, steal(holder(winning, UniqueSkills.GREAT_SAGE.get()), null).size());
        setRule(GluttonySteals.UNIQUE_SKILL_GAIN, true);

        // With Tensura's SKILL_STEAL on, the victim loses the skill the killer gains.
        setRule(TensuraGameRules.SKILL_STEAL, true);
        LivingEntity villager = holder(EntityType.VILLAGER, UniqueSkills.CHOSEN_ONE.get());
        Player player = holder(winning, UniqueSkills.GREAT_SAGE.get());
        villager.die(new DamageSource(player, player));
        assertEquals(2, skills(player).size());
        assertEquals(List.of(), skills(villager));
    }

    @Test
    void mistKillsStealOnlyWithTheMatchingSkill() {
        long losing = seed(roll -> roll >= 0.25);
        // A Gluttony mist steals even on a losing roll, and a Great Sage kill with that mist does
        // not steal despite a winning roll. A Predator mist steals for a Gourmet holder on a 0.10
        // win, but not for a Gluttony holder.
        assertEquals(2, steal(holder(losing, UniqueSkills.GLUTTONY.get()), GluttonyMistProjectile.TYPE).size());
        assertEquals(1, steal(holder(seed(roll -> roll < 0.25), UniqueSkills.GREAT_SAGE.get()), GluttonyMistProjectile.TYPE).size());
        assertEquals(2, steal(holder(seed(roll -> roll < 0.10), UniqueSkills.GOURMET.get()), PredatorMistProjectile.TYPE).size());
        assertEquals(1, steal(holder(seed(roll -> roll < 0.10), UniqueSkills.GLUTTONY.get()), PredatorMistProjectile.TYPE).size());
    }

    @Test
    void playerVictimsLoseSkillsOnlyUnderGluttonyStealsPlayerUniqueSkills() {
        for (boolean rule : new boolean[]{false, true}) {
            setRule(GluttonySteals.GLUTTONY_STEALS_PLAYER_UNIQUE_SKILLS, rule);
            // Seed 0 decides nothing here, and the Gluttony mist kill steals either way; a player
            // victim loses the skill only while the rule is on.
            Player killer = holder(0, UniqueSkills.GLUTTONY.get());
            Player victim = holder(0, UniqueSkills.CHOSEN_ONE.get());
            victim.die(new DamageSource(mist(GluttonyMistProjectile.TYPE, killer), killer));
            assertEquals(2, skills(killer).size());
            assertEquals(rule ? List.of() : List.of(UniqueSkills.CHOSEN_ONE.get()), skills(victim));
        }
    }

    @Test
    void noSkillPlunderTypesAndSelfKillsAreLeftAlone() {
        // A type tagged NO_SKILL_PLUNDER. Killing it, and the player killing itself with its own
        // mist, both leave the killer with GLUTTONY alone.
        EntityType<LivingEntity> warded = new EntityType<>(ResourceLocation.fromNamespaceAndPath("test", "warded"), LivingEntity::new);
        TensuraEntityTags.NO_SKILL_PLUNDER.add(warded);
        Player player = holder(0, UniqueSkills.GLUTTONY.get());
        holder(warded, UniqueSkills.CHOSEN_ONE.get()).die(new DamageSource(mist(GluttonyMistProjectile.TYPE, player), player));
        player.die(new DamageSource(mist(GluttonyMistProjectile.TYPE, player), player));
        assertEquals(List.of(UniqueSkills.GLUTTONY.get()), skills(player));
    }

    @Test
    void gluttonyKillOfAnIntelligentSlimeGrantsGreatSage() {
        setRule(GluttonySteals.INTELLIGENT_SLIME_STEALS_SKILLS, true);
        Player player = holder(0, UniqueSkills.GLUTTONY.get());
        // Killing the Intelligent Slime with the Gluttony mist adds only GREAT_SAGE, not the
        // PREDATOR the slime also holds.
        intelligentSlime().die(new DamageSource(mist(GluttonyMistProjectile.TYPE, player), player));
        assertEquals(List.of(UniqueSkills.GLUTTONY.get(), UniqueSkills.GREAT_SAGE.get()), skills(player));
    }

    @Test
    void intelligentSlimeCopiesEveryNonTemporarySkillWithPredatorMist() {
        for (boolean rule : new boolean[]{false, true}) {
            // Under both rule values the slime copies CHOSEN_ONE and SENSE but not the temporary
            // TRAVELER; the rule decides whether the victim loses what was copied.
            setRule(GluttonySteals.INTELLIGENT_SLIME_STEALS_SKILLS, rule);
            SlimeEntity slime = intelligentSlime();
            LivingEntity villager = holder(EntityType.VILLAGER, UniqueSkills.CHOSEN_ONE.get(), SENSE, UniqueSkills.TRAVELER.get());
            // The third learned instance is TRAVELER's; a removal time makes it temporary.
            ManasSkillInstance traveler = List.copyOf(SkillAPI.getSkillsFrom(villager).getLearnedSkills()).get(2);
            traveler.setRemoveTime(100);
            villager.die(new DamageSource(mist(PredatorMistProjectile.TYPE, slime), slime));
            assertEquals(List.of(UniqueSkills.PREDATOR.get(), UniqueSkills.GREAT_SAGE.get(), UniqueSkills.CHOSEN_ONE.get(), SENSE),
                    skills(slime));
            assertEquals(rule ? List.of(UniqueSkills.TRAVELER.get())
                    : List.of(UniqueSkills.CHOSEN_ONE.get(), SENSE, UniqueSkills.TRAVELER.get()), skills(villager));
        }
    }

    @Test
    void plunderInRobOrAnalysisModeTakesARandomUniqueSkillOfTheVictim() {
        Skill[] users = {UniqueSkills.USURPER.get(), UniqueSkills.GREAT_SAGE.get()};
        for (Skill skill : users) {
            Player player = holder(0, skill);
            LivingEntity villager = holder(EntityType.VILLAGER, SENSE, UniqueSkills.CHOSEN_ONE.get());
            // Before mode 0 is set, the hook leaves the Changeable at its initial SENSE.
            // Afterwards it replaces it with the victim's only unique skill, so the random pick
            // has a single choice.
            assertSame(SENSE, plunder(villager, player).get());
            skill.setMode(player, 0);
            Changeable<ManasSkill> plundered = plunder(villager, player);
            assertSame(UniqueSkills.CHOSEN_ONE.get(), plundered.get());
        }
    }

    private static Changeable<ManasSkill> plunder(LivingEntity victim, Player user) {
        Changeable<ManasSkill> skill = Changeable.of(SENSE);
        // The hook passes in every case and answers only by changing the Changeable.
        assertSame(EventResult.pass(), TensuraSkillEvents.SKILL_PLUNDER.invoker().plunder(victim, user, false, skill));
        return skill;
    }

    /**
     * The killer's skills after it kills a villager holding CHOSEN_ONE, plainly or with a mist.
     */
    private List<Object> steal(Player killer, EntityType<? extends Projectile> mist) {
        LivingEntity villager = holder(EntityType.VILLAGER, UniqueSkills.CHOSEN_ONE.get());
        // The damage source's direct entity is the mist when one is given, and its cause is always
        // the killer.
        villager.die(new DamageSource(mist == null ? killer : mist(mist, killer), killer));
        return skills(killer);
    }

    private SlimeEntity intelligentSlime() {
        SlimeEntity slime = MonsterEntityTypes.SLIME.get().create(level);
        slime.setCustomName(Component.literal("Intelligent Slime"));
        level.addFreshEntity(slime);
        // One tick converts a Tensura slime named this way, so the result holds PREDATOR and
        // GREAT_SAGE.
        level.tick();
        return slime;
    }

    private Projectile mist(EntityType<? extends Projectile> type, LivingEntity owner) {
        Projectile mist = type.create(level);
        // The owner links the mist back to the entity whose skill decides the steal.
        mist.setOwner(owner);
        return mist;
    }

    private Player holder(long seed, Skill... skills) {
        Player player = holder(EntityType.PLAYER, skills);
        // The seed is set after learning, before any roll draws from the random.
        player.getRandom().setSeed(seed);
        return player;
    }

    private <T extends LivingEntity> T holder(EntityType<T> type, Skill... skills) {
        T entity = type.create(level);
        for (Skill skill : skills) {
            SkillHelper.learnSkill(entity, skill);
        }
        return entity;
    }

    private void setRule(GameRules.Key<GameRules.BooleanValue> rule, boolean value) {
        // The value is set with a null server.
        level.getGameRules().getRule(rule).set(value, null);
    }
}
