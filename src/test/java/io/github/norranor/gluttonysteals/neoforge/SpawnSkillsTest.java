/*
 * Checks the skills mobs get around spawning by ticking a level. Rolls picks seeds that decide an
 * entity's first roll, against 0.10 for a unique skill or 0.001 for the Intelligent Slime. spawn
 * seeds an entity and adds it as a fresh spawn, and tick advances the case's level. The cases
 * cover when skills arrive (the twentieth tick), that a roll is made once, entities loaded rather
 * than spawned, conversion by naming, and the summon command's permission level.
 */
package io.github.norranor.gluttonysteals.neoforge;

import static io.github.norranor.gluttonysteals.neoforge.Rolls.seed;
import static io.github.norranor.gluttonysteals.neoforge.Rolls.seeds;
import static io.github.norranor.gluttonysteals.neoforge.Rolls.skills;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.entity.monster.SlimeEntity;
import io.github.manasmods.tensura.registry.entity.MonsterEntityTypes;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.norranor.gluttonysteals.example.GluttonyStealsExample;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 2 to 5: spawn skills, the Intelligent Slime by roll and by naming, and the summon command.
 */
class SpawnSkillsTest {
    /**
     * A second type under Tensura's metal_slime id, built from SlimeEntity, so the naming case can
     * tell a check on the type from a check on the class.
     */
    private static final EntityType<SlimeEntity> METAL_SLIME = new EntityType<>(
            ResourceLocation.fromNamespaceAndPath("tensura", "metal_slime"), SlimeEntity::new);
    /**
     * JUnit makes a new instance for each case, so every case has its own level.
     */
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void startGame() {
        GluttonyStealsExample.start();
    }

    @Test
    void villagerWinningItsRollGetsOneUnblacklistedUniqueSkillOnItsTwentiethTick() {
        // Unique skills the spawn grant must never hand out.
        List<Object> blacklisted = List.of(UniqueSkills.PREDATOR.get(), UniqueSkills.GLUTTONY.get(),
                UniqueSkills.STARVED.get(), UniqueSkills.TRAVELER.get(), UniqueSkills.USURPER.get());
        // Ten winning seeds give ten villagers on the same level. tick advances the whole level,
        // so each villager is checked over its own first twenty ticks.
        for (long seed : seeds(roll -> roll < 0.10).limit(10).toArray()) {
            Villager villager = spawn(EntityType.VILLAGER, seed);
            tick(19);
            assertEquals(List.of(), skills(villager));
            tick(1);
            List<Object> skills = skills(villager);
            assertEquals(1, skills.size());
            assertEquals(Skill.SkillType.UNIQUE, ((Skill) skills.get(0)).getType());
            assertFalse(blacklisted.contains(skills.get(0)), skills.toString());
        }
    }

    @Test
    void wanderingTraderAlwaysGetsTravelerFromItsOwnPool() {
        // This seed loses the 0.10 roll, yet the trader still gets TRAVELER from its own pool.
        LivingEntity trader = spawn(EntityType.WANDERING_TRADER, seed(roll -> roll >= 0.10));
        tick(20);
        assertEquals(List.of(UniqueSkills.TRAVELER.get()), skills(trader));
    }

    @Test
    void mobHoldingAUniqueSkillGetsNoSecondOne() {
        Villager villager = EntityType.VILLAGER.create(level);
        villager.getRandom().setSeed(seed(roll -> roll < 0.10));
        // CHOSEN_ONE is learned before the villager is added, so a winning seed and 40 ticks still
        // add no second unique skill.
        SkillHelper.learnSkill(villager, UniqueSkills.CHOSEN_ONE.get());
        level.addFreshEntity(villager);
        tick(40);
        assertEquals(List.of(UniqueSkills.CHOSEN_ONE.get()), skills(villager));
    }

    @Test
    void mobThatLostItsRollNeverRollsAgain() {
        Villager villager = spawn(EntityType.VILLAGER, seed(roll -> roll >= 0.10));
        // No tick runs on the first level, so the losing result must already be settled when the
        // villager is added as a fresh spawn. It is then reseeded to win and loaded, not freshly
        // added, into a second level.
        ServerLevel reloaded = new ServerLevel();
        villager.getRandom().setSeed(seed(roll -> roll < 0.10));
        reloaded.loadEntity(villager);
        for (int i = 0; i < 40; i++) {
            reloaded.tick();
        }
        assertEquals(List.of(), skills(villager));
    }

    @Test
    void freshSlimeWinningItsRollBecomesTheIntelligentSlime() {
        // A seed winning the 0.001 roll converts a fresh Tensura slime at tick 20, on the same
        // schedule as spawn skills.
        SlimeEntity slime = spawn(MonsterEntityTypes.SLIME.get(), seed(roll -> roll < 0.001));
        tick(19);
        assertEquals(List.of(), skills(slime));
        tick(1);
        assertIntelligentSlime(slime);
        // Twenty more ticks add nothing: the slime keeps its two skills, and its attributes read
        // scale 3, speed 0.4 and attack damage 10.
        tick(20);
        assertEquals(2, skills(slime).size());
        assertEquals(3.0, slime.getAttributeValue(Attributes.SCALE));
        assertEquals(0.4, slime.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(10.0, slime.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Test
    void slimeLoadedFromDiskNeverRolls() {
        // loadEntity is not a fresh spawn, so even a winning seed gives nothing.
        SlimeEntity slime = MonsterEntityTypes.SLIME.get().create(level);
        slime.getRandom().setSeed(seed(roll -> roll < 0.001));
        level.loadEntity(slime);
        tick(20);
        assertEquals(List.of(), skills(slime));
    }

    @Test
    void onlyTensuraSlimeNamedIntelligentSlimeConvertsOnItsNextTick() {
        // Both slimes lose the roll, so only the name can convert them; an upper-case name
        // converts the Tensura slime after one tick, while the metal slime stays unchanged.
        long losing = seed(roll -> roll >= 0.001);
        SlimeEntity slime = spawn(MonsterEntityTypes.SLIME.get(), losing);
        SlimeEntity metalSlime = spawn(METAL_SLIME, losing);
        slime.setCustomName(Component.literal("INTELLIGENT SLIME"));
        metalSlime.setCustomName(Component.literal("INTELLIGENT SLIME"));
        tick(1);
        assertIntelligentSlime(slime);
        assertEquals(List.of(), skills(metalSlime));
    }

    @Test
    void summonCommandNeedsPermissionLevelTwo() throws CommandSyntaxException {
        CommandDispatcher<CommandSourceStack> dispatcher = GluttonyStealsExample.commands();
        List<String> output = new ArrayList<>();
        CommandSourceStack player = new CommandSourceStack(message -> output.add(message.getString()),
                new Vec3(1, 2, 3), new Vec2(10F, 20F), level, 0);
        // A permission level of 0 is below the command's requirement, so execution throws
        // CommandSyntaxException and nothing spawns.
        assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("gluttonysteals summon_intelligent_slime", player));
        assertEquals(List.of(), level.getEntities());

        CommandSourceStack operator = new CommandSourceStack(message -> output.add(message.getString()),
                new Vec3(1, 2, 3), new Vec2(10F, 20F), level, 2);
        // The command returns 1 and sends a single feedback line.
        assertEquals(1, dispatcher.execute("gluttonysteals summon_intelligent_slime", operator));
        assertEquals(List.of("Summoned Intelligent Slime."), output);
        SlimeEntity slime = (SlimeEntity) level.getEntities().get(0);
        assertIntelligentSlime(slime);
        // The slime takes the source's position; Vec2 holds the x rotation then the y rotation, so
        // 10 and 20 come back as getXRot and getYRot.
        assertEquals(List.of(1.0, 2.0, 3.0, 20F, 10F),
                List.of(slime.getX(), slime.getY(), slime.getZ(), slime.getYRot(), slime.getXRot()));
    }

    /**
     * A full conversion: PREDATOR then GREAT_SAGE, a hidden custom name, and 400 as both max and
     * current health.
     */
    private static void assertIntelligentSlime(SlimeEntity slime) {
        assertEquals(List.of(UniqueSkills.PREDATOR.get(), UniqueSkills.GREAT_SAGE.get()), skills(slime));
        assertEquals("Intelligent Slime", slime.getCustomName().getString());
        assertFalse(slime.isCustomNameVisible());
        assertEquals(400F, slime.getMaxHealth());
        assertEquals(400F, slime.getHealth());
        assertTrue(slime.isAlive());
    }

    /**
     * The seed is set before the entity is added, so the roll that spawning settles uses it.
     */
    private <T extends LivingEntity> T spawn(EntityType<T> type, long seed) {
        T entity = type.create(level);
        entity.getRandom().setSeed(seed);
        level.addFreshEntity(entity);
        return entity;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
