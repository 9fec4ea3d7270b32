/*
 * Server-side handlers that hand out and take away unique skills from another mod's skill system.
 * When a living entity joins a level, onEntityJoinLevel rolls chances and leaves flags in its
 * persistent data; onEntityTick waits until the entity's tickCount reaches 20, then turns those
 * flags into real skills and marks them settled. onEntityDeath and the SKILL_PLUNDER hook move
 * unique skills from victims to players or to intelligent slimes. Skill storage is reached through
 * small reflective helpers, and one JSON config, loaded when the class is first used, is shared by
 * every handler. registerSkillHooks must be called once for the plunder hook to run at all.
 */
package io.github.norranor.gluttonysteals.neoforge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import dev.architectury.event.EventResult;
import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.data.TensuraEntityTags;
import io.github.manasmods.tensura.entity.human.DwarfEntity;
import io.github.manasmods.tensura.entity.magic.beam.GluttonyMistProjectile;
import io.github.manasmods.tensura.entity.magic.beam.PredatorMistProjectile;
import io.github.manasmods.tensura.entity.monster.GoblinEntity;
import io.github.manasmods.tensura.entity.monster.LizardmanEntity;
import io.github.manasmods.tensura.entity.monster.SlimeEntity;
import io.github.manasmods.tensura.event.TensuraSkillEvents;
import io.github.manasmods.tensura.registry.entity.MonsterEntityTypes;
import io.github.manasmods.tensura.world.TensuraGameRules;
import io.github.norranor.gluttonysteals.GluttonySteals;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every handler here is static, so the event bus can register the class itself; the private
 * constructor stops it from being instantiated.
 */
@EventBusSubscriber(modid = GluttonySteals.MOD_ID)
public final class GluttonyStealsEvents {
    private static final Logger LOGGER = LoggerFactory.getLogger(GluttonyStealsEvents.class);
    /**
     * Set once an entity's unique-skill roll is settled, whether it won a skill or lost the roll.
     * After that it is never rolled again, unless it is an always-assign type that has since lost
     * every unique skill.
     */
    private static final String UNIQUE_SKILL_TAG = "gluttony_steals.unique_skill_assigned";
    /**
     * Means the roll was won but the skill is not given yet. onEntityTick acts on it, and only a
     * successful assignUniqueSkillIfEligible clears it, so a failed attempt is tried again on
     * every later tick.
     */
    private static final String UNIQUE_SKILL_PENDING_TAG = "gluttony_steals.unique_skill_pending";
    /**
     * Marks a base slime that already holds both slime skills and the stat boost, so neither the
     * name path nor the pending path converts it twice.
     */
    private static final String INTELLIGENT_SLIME_TAG = "gluttony_steals.intelligent_slime_assigned";
    /**
     * Set by a won spawn roll or by the summon command; cleared only when
     * assignIntelligentSlimeSkills fully succeeds.
     */
    private static final String INTELLIGENT_SLIME_PENDING_TAG = "gluttony_steals.intelligent_slime_pending";
    /**
     * The tick handler and isIntelligentSlime compare names ignoring case, so a player's name tag
     * reading "intelligent slime" counts the same as this name.
     */
    private static final Component INTELLIGENT_SLIME_NAME = Component.literal("Intelligent Slime");
    /**
     * Only the default for the config's skillBlacklist. Once the config file exists, the file's
     * list is used instead. Entries are trimmed and upper-cased before they are compared with a
     * skill's full id, id path and display name.
     */
    private static final Set<String> UNIQUE_SKILL_BLACKLIST = Set.of(
            "BEWILDER",
            "BERSERKER",
            "DEGENERATE",
            "GLUTTONY",
            "PREDATOR",
            "GODLY_CRAFTSMAN",
            "HEALER",
            "MATHEMATICIAN",
            "OBSERVER",
            "SEVERER",
            "SPEARHEAD",
            "STARVED",
            "SURVIVOR",
            "THROWER",
            "TRAVELER",
            "USURPER"
    );
    /**
     * Loaded when the class is initialised. A missing file is written out with defaults, but an
     * unreadable or malformed one throws, which makes class initialisation fail and disables every
     * handler.
     */
    private static final GluttonyStealsConfig CONFIG = GluttonyStealsConfig.load();

    private GluttonyStealsEvents() {
    }

    public static void registerSkillHooks() {
        TensuraSkillEvents.SKILL_PLUNDER.register(GluttonyStealsEvents::onSkillPlunder);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // All flags and skills live on the server copy; the client entity is ignored.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof LivingEntity livingEntity)) return;

        // Only fresh spawns roll, never entities reloaded from disk. At the default chance of
        // 0.001, about one base slime in a thousand gets the pending flag; onEntityTick does the
        // conversion later.
        if (!event.loadedFromDisk() && shouldRollIntelligentSlime(livingEntity)) {
            livingEntity.getPersistentData().putBoolean(INTELLIGENT_SLIME_PENDING_TAG, true);
        }

        if (!shouldAssignUniqueSkill(livingEntity)) return;
        // A settled entity normally stops here. An always-assign type that holds no unique skill
        // has its tag removed and falls through to be marked pending again.
        if (livingEntity.getPersistentData().getBoolean(UNIQUE_SKILL_TAG)) {
            if (alwaysAssignUniqueSkill(livingEntity) && !hasAnyUniqueSkill(livingEntity)) {
                livingEntity.getPersistentData().remove(UNIQUE_SKILL_TAG);
            } else {
                return;
            }
        }
        // A pending flag survives saving, so a reloaded entity keeps its earlier win and does not
        // roll a second time.
        if (livingEntity.getPersistentData().getBoolean(UNIQUE_SKILL_PENDING_TAG)) return;

        // nextDouble gives a value in [0, 1). At chance 0.10, a draw of 0.37 fails, and the entity
        // is marked settled so it never rolls again; a draw of 0.04 wins. Always-assign types skip
        // the draw.
        if (!alwaysAssignUniqueSkill(livingEntity) && livingEntity.getRandom().nextDouble() >= CONFIG.uniqueSkillSpawnChance) {
            livingEntity.getPersistentData().putBoolean(UNIQUE_SKILL_TAG, true);
            return;
        }

        // The roll was won; the skill is given later on the tick path, not during the join event.
        livingEntity.getPersistentData().putBoolean(UNIQUE_SKILL_PENDING_TAG, true);
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity livingEntity)) return;
        if (livingEntity.level().isClientSide()) return;

        // Name-tag path: a base slime renamed to the slime name, in any case, is converted on its
        // next server tick. It needs no pending flag and no 20-tick wait.
        if (isBaseTensuraSlime(livingEntity)
                && !livingEntity.getPersistentData().getBoolean(INTELLIGENT_SLIME_TAG)) {
            var customName = livingEntity.getCustomName();
            if (customName != null && customName.getString().equalsIgnoreCase("intelligent slime")) {
                assignIntelligentSlimeSkills(livingEntity);
            }
        }

        // Pending path from a spawn roll or the summon command. If the conversion fails the flag
        // stays, so it is retried on every tick after tick 20.
        if (livingEntity.getPersistentData().getBoolean(INTELLIGENT_SLIME_PENDING_TAG)
                && !livingEntity.getPersistentData().getBoolean(INTELLIGENT_SLIME_TAG)
                && livingEntity.tickCount >= 20) {
            assignIntelligentSlimeSkills(livingEntity);
        }

        // A successful slime conversion sets the unique pending flag, so this same tick can
        // continue into the unique-skill pass.
        if (!livingEntity.getPersistentData().getBoolean(UNIQUE_SKILL_PENDING_TAG)) return;
        if (livingEntity.getPersistentData().getBoolean(UNIQUE_SKILL_TAG)) return;
        // Both deferred paths wait 20 ticks of the entity's tickCount before changing its skills.
        if (livingEntity.tickCount < 20) return;

        assignUniqueSkillIfEligible(livingEntity);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registers /gluttonysteals summon_intelligent_slime. Only sources with permission level 2
        // or higher can run it.
        event.getDispatcher().register(Commands.literal("gluttonysteals")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("summon_intelligent_slime")
                        .executes(context -> summonIntelligentSlime(context.getSource()))));
    }

    /**
     * Returns 1 to the command system on success and 0 when no slime entity could be created.
     */
    private static int summonIntelligentSlime(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        SlimeEntity slime = MonsterEntityTypes.SLIME.get().create(level);
        if (slime == null) {
            source.sendFailure(Component.literal("Failed to create Tensura slime."));
            return 0;
        }

        Vec3 position = source.getPosition();
        Vec2 rotation = source.getRotation();
        // The source's Vec2 holds pitch in x and yaw in y, so they are passed to moveTo's yaw and
        // pitch arguments in swapped order.
        slime.moveTo(position.x(), position.y(), position.z(), rotation.y, rotation.x);
        // Set before spawning, so that if the conversion below fails, the tick handler keeps
        // retrying it.
        slime.getPersistentData().putBoolean(INTELLIGENT_SLIME_PENDING_TAG, true);
        level.addFreshEntity(slime);
        // Runs after addFreshEntity, so the slime is in the level when its skills and attributes
        // change. The result is not checked, and success is reported either way.
        assignIntelligentSlimeSkills(slime);
        source.sendSuccess(() -> Component.literal("Summoned Intelligent Slime."), true);
        return 1;
    }

    /**
     * Called only from onEntityTick. Every early return leaves the pending flag in place, so the
     * next tick tries again.
     */
    private static void assignUniqueSkillIfEligible(LivingEntity livingEntity) {
        if (!livingEntity.isAlive()) return;
        if (livingEntity.level().isClientSide()) return;
        if (livingEntity.getPersistentData().getBoolean(UNIQUE_SKILL_TAG)) return;

        // An entity that already holds a unique skill, from any source, gets no second one; it
        // only gets the sentient extra and is settled.
        if (hasAnyUniqueSkill(livingEntity)) {
            assignNightmareSentientSkillIfPresent(livingEntity);
            livingEntity.getPersistentData().putBoolean(UNIQUE_SKILL_TAG, true);
            livingEntity.getPersistentData().remove(UNIQUE_SKILL_PENDING_TAG);
            return;
        }

        Skill skillToAssign = getRandomAssignableUniqueSkill(livingEntity);
        // Null when the chosen pool is empty. A configured pool whose names all fail to resolve
        // also lands here every tick.
        if (skillToAssign == null) return;
        // assignSkillToMob returns false if the entity already has this exact skill.
        if (!assignSkillToMob(livingEntity, skillToAssign)) return;

        assignNightmareSentientSkillIfPresent(livingEntity);
        livingEntity.getPersistentData().putBoolean(UNIQUE_SKILL_TAG, true);
        livingEntity.getPersistentData().remove(UNIQUE_SKILL_PENDING_TAG);
    }

    /**
     * Every condition must hold. The random draw comes last, so it is only used for base slimes
     * that are neither converted nor already pending.
     */
    private static boolean shouldRollIntelligentSlime(LivingEntity livingEntity) {
        return isBaseTensuraSlime(livingEntity)
                && !livingEntity.getPersistentData().getBoolean(INTELLIGENT_SLIME_TAG)
                && !livingEntity.getPersistentData().getBoolean(INTELLIGENT_SLIME_PENDING_TAG)
                && livingEntity.getRandom().nextDouble() < CONFIG.intelligentSlimeSpawnChance;
    }

    /**
     * Only the exact id tensura:slime counts; any other slime type, with a different id, is left
     * out.
     */
    private static boolean isBaseTensuraSlime(LivingEntity livingEntity) {
        ResourceLocation entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(livingEntity.getType());
        return "tensura".equals(entityTypeId.getNamespace()) && "slime".equals(entityTypeId.getPath());
    }

    /**
     * Returns false without touching flags or attributes when either skill cannot be found or
     * given. If Predator is given but Great Sage then fails, Predator stays, and the next attempt
     * skips it through hasSkill.
     */
    private static boolean assignIntelligentSlimeSkills(LivingEntity livingEntity) {
        if (!livingEntity.isAlive()) return false;
        if (livingEntity.level().isClientSide()) return false;
        if (!isBaseTensuraSlime(livingEntity)) return false;

        Skill predator = getUniqueSkillByFieldNameOrNull("PREDATOR");
        Skill greatSage = getUniqueSkillByFieldNameOrNull("GREAT_SAGE");
        if (predator == null || greatSage == null) return false;

        // The || short-circuits, so a skill the slime already has is never assigned again.
        boolean hasPredator = hasSkill(livingEntity, predator) || assignSkillToMob(livingEntity, predator);
        boolean hasGreatSage = hasSkill(livingEntity, greatSage) || assignSkillToMob(livingEntity, greatSage);
        if (!hasPredator || !hasGreatSage) return false;

        assignNightmareSentientSkillIfPresent(livingEntity);
        livingEntity.setCustomName(INTELLIGENT_SLIME_NAME);
        // Hiding the name keeps the slime looking like an ordinary slime, while the name still
        // lets isIntelligentSlime find it later.
        livingEntity.setCustomNameVisible(false);
        livingEntity.getPersistentData().putBoolean(INTELLIGENT_SLIME_TAG, true);
        livingEntity.getPersistentData().remove(INTELLIGENT_SLIME_PENDING_TAG);
        // Sends the slime into the unique-skill pass on the tick path as well.
        livingEntity.getPersistentData().putBoolean(UNIQUE_SKILL_PENDING_TAG, true);
        
        // Raise health, size, speed and attack damage
        var maxHealthAttr = livingEntity.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealthAttr != null) {
            maxHealthAttr.setBaseValue(400.0);
            // Filling health to the new 400 maximum makes the converted slime start at full
            // health, not at its old current health.
            livingEntity.setHealth(400.0f);
        }
        
        var scaleAttr = livingEntity.getAttribute(Attributes.SCALE);
        if (scaleAttr != null) {
            // A base scale of 3.0 makes the slime three times its normal size.
            scaleAttr.setBaseValue(3.0);
        }

        var speedAttr = livingEntity.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null) {
            speedAttr.setBaseValue(0.4);
        }

        var attackDamageAttr = livingEntity.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackDamageAttr != null) {
            attackDamageAttr.setBaseValue(10.0);
        }
        
        return true;
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // The killer comes from the first match in this order: a Gluttony mist projectile's owner,
        // then a Predator mist projectile's owner, then the damage source's entity. A mist whose
        // owner is not living leaves killer null, because the else-if chain stops there.
        LivingEntity killer = null;
        boolean isGluttony = false;
        boolean isPredator = false;
        
        if (event.getSource().getDirectEntity() instanceof GluttonyMistProjectile projectile) {
            if (projectile.getOwner() instanceof LivingEntity owner) {
                killer = owner;
                isGluttony = true;
            }
        } else if (event.getSource().getDirectEntity() instanceof PredatorMistProjectile projectile) {
            if (projectile.getOwner() instanceof LivingEntity owner) {
                killer = owner;
                isPredator = true;
            }
        } else if (event.getSource().getEntity() instanceof LivingEntity owner) {
            killer = owner;
        }
        
        if (killer == null) return;
        if (killer.level().isClientSide()) return;
        
        LivingEntity victim = event.getEntity();
        // Killing oneself never triggers a steal.
        if (victim == killer) return;
        // Entity types tagged NO_SKILL_PLUNDER are skipped for every killer.
        if (victim.getType().is(TensuraEntityTags.NO_SKILL_PLUNDER)) return;

        if (killer instanceof Player player) {
            // Chance table: Gluttony mist with a gluttony-type skill is 100%, and Predator mist
            // with Gourmet or Gourmand is 10%. A kill without mist gives 25% with Great Sage or
            // Raphael, otherwise 10% with Gourmet or Gourmand. A mist kill without its matching
            // skill steals nothing.
            double stealChance = -1.0;
            boolean isStealingSkillActive = false;

            if (isGluttony && hasGluttony(player)) {
                stealChance = 1.0;
                isStealingSkillActive = true;
            } else if (isPredator && hasSkillByName(player, "GOURMET", "GOURMAND")) {
                stealChance = 0.10;
                isStealingSkillActive = true;
            } else if (!isGluttony && !isPredator) {
                if (hasSkillByName(player, "GREAT_SAGE", "RAPHAEL")) {
                    stealChance = 0.25;
                    isStealingSkillActive = true;
                } else if (hasSkillByName(player, "GOURMET", "GOURMAND")) {
                    stealChance = 0.10;
                    isStealingSkillActive = true;
                }
            }

            if (isStealingSkillActive) {
                // At 0.25, a draw of 0.30 ends the handler and a draw of 0.12 goes on to steal. At
                // 1.0 no draw can reach the chance, so the steal always happens.
                if (stealChance > 0.0 && player.getRandom().nextDouble() >= stealChance) {
                    return;
                }

                // The mod's own game rule can switch off gaining skills for players entirely.
                if (!canGainUniqueSkills(player)) return;

                // Forcing removal from the victim needs Tensura's steal rule and a Great Sage,
                // Raphael, Gourmet or Gourmand skill. A Gluttony-only holder removes skills only
                // from player victims, when the player game rule allows it.
                boolean stealFromTarget = canDepriveUniqueSkills(player) && (hasSkillByName(player, "GREAT_SAGE", "RAPHAEL") || hasSkillByName(player, "GOURMET", "GOURMAND"));
                stealUniqueSkills(player, victim, stealFromTarget);
            }
        } else {
            // An intelligent slime killing with Predator mist copies every non-temporary skill, of
            // any type, not only unique ones. The victim loses a skill only when the game rule is
            // on and the slime actually learned it.
            if (isPredator && killer.getPersistentData().getBoolean(INTELLIGENT_SLIME_TAG)) {
                boolean shouldSteal = killer.level().getGameRules().getBoolean(GluttonySteals.INTELLIGENT_SLIME_STEALS_SKILLS);
                // The loop works on a snapshot, because forgetSkill changes the victim's skill
                // collection during the loop.
                for (Object targetInstance : List.copyOf(getLearnedSkills(victim))) {
                    if (isTemporarySkill(targetInstance)) continue;

                    if (getSkill(targetInstance) instanceof Skill tensuraSkill) {
                        boolean learned = assignSkillToMob(killer, tensuraSkill);
                        if (shouldSteal && learned) {
                            forgetSkill(victim, targetInstance);
                        }
                    }
                }
            }
        }
    }

    private static void stealUniqueSkills(Player player, LivingEntity victim, boolean forceSteal) {
        // A victim loses skills when the caller forces it, or when the victim is a player and the
        // player-steal game rule is on.
        boolean depriveVictim = forceSteal || (victim instanceof Player && player.level().getGameRules().getBoolean(GluttonySteals.GLUTTONY_STEALS_PLAYER_UNIQUE_SKILLS));
        var predator = getUniqueSkillByFieldNameOrNull("PREDATOR");
        var greatSage = getUniqueSkillByFieldNameOrNull("GREAT_SAGE");

        if (isIntelligentSlime(victim)) {
            boolean alwaysSteal = player.level().getGameRules().getBoolean(GluttonySteals.INTELLIGENT_SLIME_STEALS_SKILLS);
            // Killing an intelligent slime grants Great Sage with a 50% chance per kill, or always
            // when the game rule is on. The loop below skips the slime's own Predator and Great
            // Sage, so this is the only way to get them from it.
            if ((alwaysSteal || player.getRandom().nextDouble() < 0.5D) && greatSage != null) {
                boolean learnedGreatSage = SkillHelper.learnSkill(player, greatSage);
                LOGGER.info(
                        "GluttonySteals intelligent slime grant: player={}, victim={}, learned={}",
                        player.getName().getString(),
                        victim.getName().getString(),
                        learnedGreatSage
                );
            }
        }

        // A snapshot again, because forgetSkill may remove entries while the loop runs.
        for (Object targetInstance : List.copyOf(getLearnedSkills(victim))) {
            if (isTemporarySkill(targetInstance)) continue;

            if (!(getSkill(targetInstance) instanceof Skill tensuraSkill)) continue;
            if (tensuraSkill.getType() != Skill.SkillType.UNIQUE) continue;
            if (tensuraSkill == predator || tensuraSkill == greatSage) continue;
            // The sentient extra given to mobs here is never passed on to players.
            if (isNightmareSentientSkill(tensuraSkill)) continue;

            boolean learned = SkillHelper.learnSkill(player, tensuraSkill);
            LOGGER.info(
                    "GluttonySteals stealUniqueSkills: player={}, victim={}, skill={}, learned={}, deprive={}",
                    player.getName().getString(),
                    victim.getName().getString(),
                    tensuraSkill.getName().getString(),
                    learned,
                    depriveVictim
            );
            // A skill is taken from the victim only when learnSkill reports that the player gained
            // it.
            if (depriveVictim && learned) {
                forgetSkill(victim, targetInstance);
            }
        }
    }

    /**
     * Compares the class name as a string, so no compile-time dependency is needed; when that
     * class is absent the check is simply false.
     */
    private static boolean isNightmareSentientSkill(Skill skill) {
        return "dev.shadowako.nightmareutils.skill.SentientSkill".equals(skill.getClass().getName());
    }

    /**
     * Always returns pass and never cancels anything. Its only effect is to replace the skill held
     * in the Changeable with a random unique skill of the victim, so the plunder continues with
     * that skill.
     */
    private static EventResult onSkillPlunder(Entity victimEntity, Entity userEntity, boolean bypass, Changeable<?> skill) {
        if (!(userEntity instanceof Player player) || !(victimEntity instanceof LivingEntity victim) || player.level().isClientSide()) {
            return EventResult.pass();
        }

        LOGGER.info(
                "GluttonySteals SKILL_PLUNDER start: player={}, victim={}, bypass={}",
                player.getName().getString(),
                victim.getName().getString(),
                bypass
        );

        if (victim == player || victim.getType().is(TensuraEntityTags.NO_SKILL_PLUNDER)) {
            LOGGER.info("GluttonySteals SKILL_PLUNDER ignored self/no-plunder: victim={}", victim.getName().getString());
            return EventResult.pass();
        }

        // The mode only gates the swap and appears in the log; the replacement is the same for
        // every mode except NONE.
        SkillCopyMode copyMode = getActiveSkillCopyMode(player);
        if (copyMode == SkillCopyMode.NONE) {
            LOGGER.info("GluttonySteals SKILL_PLUNDER no supported mode: player={}", player.getName().getString());
            return EventResult.pass();
        }

        if (!canGainUniqueSkills(player)) {
            LOGGER.info("GluttonySteals SKILL_PLUNDER blocked uniqueSkillGain=false: player={}", player.getName().getString());
            return EventResult.pass();
        }

        // The victim's own random picks the replacement: with three unique skills to choose from,
        // each has a 1/3 chance.
        Skill uniqueSkill = getRandomPlunderableUniqueSkill(victim);
        if (uniqueSkill == null) {
            LOGGER.info("GluttonySteals SKILL_PLUNDER no unique replacement: victim={}", victim.getName().getString());
            return EventResult.pass();
        }

        setChangeableValue(skill, uniqueSkill);
        LOGGER.info(
                "GluttonySteals SKILL_PLUNDER replaced skill: player={}, victim={}, mode={}, replacement={}",
                player.getName().getString(),
                victim.getName().getString(),
                copyMode,
                uniqueSkill.getName().getString()
        );
        return EventResult.pass();
    }

    /**
     * Any skill whose display name contains one of these words counts.
     */
    private static boolean hasGluttony(Player player) {
        return hasSkillByName(player, "GLUTTONY", "BEELZEBUB", "MERCILESS");
    }

    /**
     * Reads the mod's own game rule; Tensura's steal rule is checked separately in
     * canDepriveUniqueSkills.
     */
    private static boolean canGainUniqueSkills(Player player) {
        return player.level().getGameRules().getBoolean(GluttonySteals.UNIQUE_SKILL_GAIN);
    }

    private static boolean canDepriveUniqueSkills(Player player) {
        return TensuraGameRules.canStealSkill(player.level());
    }

    /**
     * Like an entity's own spawn pool, this does not consult the config blacklist. Returns null
     * when the victim has no non-temporary unique skill.
     */
    private static Skill getRandomPlunderableUniqueSkill(LivingEntity victim) {
        List<Skill> uniqueSkills = new ArrayList<>();
        for (Object targetInstance : getLearnedSkills(victim)) {
            if (isTemporarySkill(targetInstance)) continue;

            if (!(getSkill(targetInstance) instanceof Skill skill)) continue;
            if (skill.getType() != Skill.SkillType.UNIQUE) continue;
            if (isNightmareSentientSkill(skill)) continue;
            uniqueSkills.add(skill);
        }

        if (uniqueSkills.isEmpty()) return null;
        return uniqueSkills.get(victim.getRandom().nextInt(uniqueSkills.size()));
    }

    /**
     * The wildcard type stops a direct set call, so the Changeable is cast to Object; because of
     * type erasure the cast itself checks nothing.
     */
    private static void setChangeableValue(Changeable<?> changeable, Skill skill) {
        @SuppressWarnings("unchecked")
        Changeable<Object> rawChangeable = (Changeable<Object>) changeable;
        rawChangeable.set(skill);
    }

    /**
     * True for a slime flagged as converted, for a base slime with the slime name, or for a base
     * slime that holds Predator together with Great Sage or Raphael, however it got them.
     */
    private static boolean isIntelligentSlime(LivingEntity entity) {
        if (entity.getPersistentData().getBoolean(INTELLIGENT_SLIME_TAG)) return true;

        var customName = entity.getCustomName();
        if (isBaseTensuraSlime(entity) && customName != null && customName.getString().equalsIgnoreCase("intelligent slime")) {
            return true;
        }

        return isBaseTensuraSlime(entity)
                && hasSkillByName(entity, "PREDATOR")
                && hasSkillByName(entity, "GREAT_SAGE", "RAPHAEL");
    }

    /**
     * Skills are checked in the collection's iteration order, and the first skill whose active
     * mode matches decides the result. A Usurper or Greed skill in any other mode is skipped.
     */
    private static SkillCopyMode getActiveSkillCopyMode(Player player) {
        for (Object skillInstance : getLearnedSkills(player)) {
            if (!(getSkill(skillInstance) instanceof Skill skill)) continue;

            String modeId = getActiveModeId(player, skillInstance, skill);
            if (matchesSkillName(skill, "USURPER", "GREED")) {
                if ("usurper.rob".equalsIgnoreCase(modeId)) return SkillCopyMode.USURPER_ROB;
                if ("usurper.copy".equalsIgnoreCase(modeId)) return SkillCopyMode.USURPER_COPY;
            }

            if (matchesSkillName(skill, "GREAT_SAGE", "RAPHAEL") && "great_sage.analysis".equalsIgnoreCase(modeId)) {
                return SkillCopyMode.GREAT_SAGE_ANALYSIS;
            }
        }

        return SkillCopyMode.NONE;
    }

    private static UsurperMode getActiveUsurperMode(Player player) {
        for (Object skillInstance : getLearnedSkills(player)) {
            if (!(getSkill(skillInstance) instanceof Skill skill) || !matchesSkillName(skill, "USURPER", "GREED")) continue;

            String modeId = getActiveModeId(player, skillInstance, skill);
            if ("usurper.rob".equalsIgnoreCase(modeId)) return UsurperMode.ROB;
            if ("usurper.copy".equalsIgnoreCase(modeId)) return UsurperMode.COPY;
        }

        return UsurperMode.NONE;
    }

    /**
     * Reflective chain: the skill's ability for this entity, that ability's mode number, then the
     * skill's id for that mode. Any missing method or null ability gives "", which matches no mode
     * id.
     */
    private static String getActiveModeId(LivingEntity entity, Object skillInstance, Skill skill) {
        try {
            Object ability = skill.getClass().getMethod("getAbilityFrom", LivingEntity.class).invoke(skill, entity);
            if (ability == null) return "";

            int mode = (int) ability.getClass().getMethod("getMode").invoke(ability);
            Class<?> manasSkillInstanceClass = Class.forName("io.github.manasmods.manascore.skill.api.ManasSkillInstance");
            Object modeId = skill.getClass().getMethod("getModeId", manasSkillInstanceClass, int.class).invoke(skill, skillInstance, mode);
            return modeId instanceof String string ? string : "";
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /**
     * Matches by substring of the display name, upper-cased with Locale.ROOT, a part's underscores
     * standing for spaces. So "GLUTTONY" matches "Gluttony" and "GREAT_SAGE" matches "Great Sage".
     */
    private static boolean hasSkillByName(LivingEntity entity, String... names) {
        for (Object skillInstance : getLearnedSkills(entity)) {
            if (getSkill(skillInstance) instanceof Skill skill && matchesSkillName(skill, names)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A skill is blacklisted if any one of three forms is listed: the full id such as
     * modid:unique_skill, its path alone, or its display name.
     */
    private static boolean isSkillBlacklisted(Skill skill) {
        ResourceLocation registryName = skill.getRegistryName();

        return CONFIG.isSkillBlacklisted(registryName.toString())
                || CONFIG.isSkillBlacklisted(registryName.getPath())
                || CONFIG.isSkillBlacklisted(skill.getName().getString());
    }

    /**
     * A substring match, so one part can match more than one skill when its name appears inside a
     * longer name; an empty names array always gives false.
     */
    private static boolean matchesSkillName(Skill skill, String... names) {
        String name = skill.getName().getString().toUpperCase(Locale.ROOT);
        for (String part : names) {
            if (name.contains(part.toUpperCase(Locale.ROOT).replace('_', ' '))) return true;
        }

        return false;
    }

    /**
     * The plunder-capable modes found on a player; NONE means the plunder hook leaves the skill
     * unchanged.
     */
    private enum SkillCopyMode {
        NONE,
        USURPER_ROB,
        USURPER_COPY,
        GREAT_SAGE_ANALYSIS
    }

    private enum UsurperMode {
        NONE,
        ROB,
        COPY
    }
    /**
     * A mob is eligible if the config lists its type, or if the built-in list is switched on and
     * the mob is in it.
     */
    private static boolean shouldAssignUniqueSkill(LivingEntity livingEntity) {
        if (CONFIG.isEligible(livingEntity)) return true;
        return CONFIG.useBuiltInEligibleMobs && isBuiltInEligibleMob(livingEntity);
    }

    /**
     * Type checks include subclasses of these entity classes, while the mca mobs are matched by
     * registry id.
     */
    private static boolean isBuiltInEligibleMob(LivingEntity livingEntity) {
        return livingEntity instanceof GoblinEntity
                || livingEntity instanceof DwarfEntity
                || livingEntity instanceof LizardmanEntity
                || livingEntity instanceof Villager
                || livingEntity instanceof Pillager
                || livingEntity instanceof WanderingTrader
                || isMcaVillager(livingEntity);
    }

    /**
     * With the built-in list on, wandering traders always get a skill even if they are removed
     * from the config's always-assign list.
     */
    private static boolean alwaysAssignUniqueSkill(LivingEntity livingEntity) {
        return CONFIG.alwaysAssignUniqueSkill(livingEntity)
                || (CONFIG.useBuiltInEligibleMobs && livingEntity instanceof WanderingTrader);
    }

    /**
     * Matches only the two villager ids in the mca namespace.
     */
    private static boolean isMcaVillager(LivingEntity livingEntity) {
        ResourceLocation entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(livingEntity.getType());
        return "mca".equals(entityTypeId.getNamespace())
                && ("male_villager".equals(entityTypeId.getPath()) || "female_villager".equals(entityTypeId.getPath()));
    }

    /**
     * Temporary unique skills count here too, unlike in the steal and plunder loops.
     */
    private static boolean hasAnyUniqueSkill(LivingEntity entity) {
        for (Object skillInstance : getLearnedSkills(entity)) {
            if (getSkill(skillInstance) instanceof Skill tensuraSkill
                    && tensuraSkill.getType() == Skill.SkillType.UNIQUE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares by identity, since registered skills are single registry objects.
     */
    private static boolean hasSkill(LivingEntity entity, Skill skill) {
        for (Object skillInstance : getLearnedSkills(entity)) {
            if (getSkill(skillInstance) == skill) return true;
        }

        return false;
    }

    /**
     * An entity with a configured pool draws only from that pool, even if it comes out empty; all
     * other entities draw from every registered unique skill that is not blacklisted.
     */
    private static Skill getRandomAssignableUniqueSkill(LivingEntity entity) {
        List<Skill> skills = CONFIG.hasSkillPool(entity)
                ? CONFIG.getSkillPool(entity)
                : getAssignableUniqueSkills();
        if (skills.isEmpty()) return null;

        return skills.get(entity.getRandom().nextInt(skills.size()));
    }

    /**
     * The registry is scanned again on every call, so skills added to the registry or the
     * blacklist are picked up without caching.
     */
    private static List<Skill> getAssignableUniqueSkills() {
        List<Skill> skills = new ArrayList<>();
        for (ManasSkill registeredSkill : SkillAPI.getSkillRegistry()) {
            if (registeredSkill instanceof Skill skill
                    && skill.getType() == Skill.SkillType.UNIQUE
                    && !isSkillBlacklisted(skill)) {
                skills.add(skill);
            }
        }

        return skills;
    }

    private static Skill getUniqueSkillByFieldName(String fieldName) throws ReflectiveOperationException {
        Class<?> uniqueSkillsClass = Class.forName("io.github.manasmods.tensura.registry.skill.UniqueSkills");
        // An unknown name makes getDeclaredField throw NoSuchFieldException; the OrNull wrapper
        // turns that into null.
        Field field = uniqueSkillsClass.getDeclaredField(normalizeSkillFieldName(fieldName));
        return resolveUniqueSkillField(field);
    }

    private static String normalizeSkillFieldName(String fieldName) {
        // A null name becomes "", so a null config entry matches nothing instead of throwing.
        if (fieldName == null) return "";
        return fieldName.trim().toUpperCase(Locale.ROOT);
    }

    private static Skill getUniqueSkillByFieldNameOrNull(String fieldName) {
        try {
            return getUniqueSkillByFieldName(fieldName);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * First tries the name as a field of the unique-skill registry class, then as an id or display
     * name. For example, "modid:unique_skill" becomes "MODID:UNIQUE_SKILL" and is compared with
     * each unique skill's full id, path and display name after the same normalising.
     */
    private static Skill getConfiguredUniqueSkillOrNull(String configuredName) {
        Skill tensuraSkill = getUniqueSkillByFieldNameOrNull(configuredName);
        if (tensuraSkill != null) return tensuraSkill;

        String normalizedName = normalizeSkillFieldName(configuredName);
        for (ManasSkill registeredSkill : SkillAPI.getSkillRegistry()) {
            if (!(registeredSkill instanceof Skill skill)) continue;
            if (skill.getType() != Skill.SkillType.UNIQUE) continue;

            ResourceLocation registryName = skill.getRegistryName();
            if (normalizedName.equals(normalizeSkillFieldName(registryName.toString()))
                    || normalizedName.equals(normalizeSkillFieldName(registryName.getPath()))
                    || normalizedName.equals(normalizeSkillFieldName(skill.getName().getString()))) {
                return skill;
            }
        }

        return null;
    }

    private static Skill resolveUniqueSkillField(Field field) throws ReflectiveOperationException {
        // Reads the static field; any value that is not a RegistrySupplier holding a Skill gives
        // null.
        Object fieldValue = field.get(null);
        if (fieldValue instanceof RegistrySupplier<?> registrySupplier) {
            Object resolved = registrySupplier.get();
            return resolved instanceof Skill tensuraSkill ? tensuraSkill : null;
        }

        return null;
    }

    /**
     * Gives the sentient extra only when its registry is present and the entity lacks it, so
     * calling this again is harmless.
     */
    private static void assignNightmareSentientSkillIfPresent(LivingEntity entity) {
        Skill sentient = getNightmareSentientSkillOrNull();
        if (sentient == null || hasSkill(entity, sentient)) return;
        assignSkillToMob(entity, sentient);
    }

    private static Skill getNightmareSentientSkillOrNull() {
        try {
            Class<?> nightmareSkillsClass = Class.forName("dev.shadowako.nightmareutils.registry.NightmareUtilsSkills");
            Object holder = nightmareSkillsClass.getDeclaredField("SENTIENT").get(null);
            Object skill = holder.getClass().getMethod("get").invoke(holder);
            return skill instanceof Skill tensuraSkill ? tensuraSkill : null;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> getLearnedSkills(LivingEntity entity) {
        try {
            Class<?> skillApiClass = Class.forName("io.github.manasmods.manascore.skill.api.SkillAPI");
            Method getSkillsFrom = skillApiClass.getMethod("getSkillsFrom", LivingEntity.class);
            Object skills = getSkillsFrom.invoke(null, entity);
            Method getLearnedSkills = skills.getClass().getMethod("getLearnedSkills");
            return (Collection<Object>) getLearnedSkills.invoke(skills);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to access learned skills", e);
        }
    }

    private static Object getSkill(Object skillInstance) {
        try {
            Method getSkill = skillInstance.getClass().getMethod("getSkill");
            return getSkill.invoke(skillInstance);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to access skill instance skill", e);
        }
    }

    private static boolean isTemporarySkill(Object skillInstance) {
        try {
            Method isTemporarySkill = skillInstance.getClass().getMethod("isTemporarySkill");
            return (boolean) isTemporarySkill.invoke(skillInstance);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to access skill temporary flag", e);
        }
    }

    private static int getRemoveTime(Object skillInstance) {
        try {
            Method getRemoveTime = skillInstance.getClass().getMethod("getRemoveTime");
            return (int) getRemoveTime.invoke(skillInstance);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to access skill remove time", e);
        }
    }

    /**
     * Removes the instance from the entity's storage, runs its forget callback, then marks the
     * instance and the storage dirty, in that order.
     */
    private static void forgetSkill(LivingEntity entity, Object skillInstance) {
        try {
            Class<?> skillApiClass = Class.forName("io.github.manasmods.manascore.skill.api.SkillAPI");
            Object skills = skillApiClass.getMethod("getSkillsFrom", LivingEntity.class).invoke(null, entity);
            Class<?> manasSkillInstanceClass = Class.forName("io.github.manasmods.manascore.skill.api.ManasSkillInstance");

            Method forgetSkill = skills.getClass().getMethod("forgetSkill", manasSkillInstanceClass);
            forgetSkill.invoke(skills, skillInstance);
            Method onForgetSkill = skillInstance.getClass().getMethod("onForgetSkill", LivingEntity.class);
            onForgetSkill.invoke(skillInstance, entity);
            skillInstance.getClass().getMethod("markDirty").invoke(skillInstance);
            skills.getClass().getMethod("markDirty").invoke(skills);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to forget skill", e);
        }
    }

    /**
     * Returns false, and changes nothing, when the entity already holds this exact skill;
     * otherwise stores a fresh default instance, runs its learn callback and marks both dirty.
     * Callers rely on the false result to avoid taking a skill from a victim that the killer
     * already had.
     */
    private static boolean assignSkillToMob(LivingEntity entity, Skill skill) {
        try {
            Class<?> skillApiClass = Class.forName("io.github.manasmods.manascore.skill.api.SkillAPI");
            Method getSkillsFrom = skillApiClass.getMethod("getSkillsFrom", LivingEntity.class);
            Object skills = getSkillsFrom.invoke(null, entity);
            Method createDefaultInstance = skill.getClass().getMethod("createDefaultInstance");
            Object defaultInstance = createDefaultInstance.invoke(skill);

            Method getLearnedSkills = skills.getClass().getMethod("getLearnedSkills");
            @SuppressWarnings("unchecked")
            Collection<Object> learnedSkills = (Collection<Object>) getLearnedSkills.invoke(skills);
            for (Object learnedSkill : learnedSkills) {
                if (getSkill(learnedSkill) == skill) return false;
            }

            Class<?> manasSkillInstanceClass = Class.forName("io.github.manasmods.manascore.skill.api.ManasSkillInstance");
            Method updateSkill = skills.getClass().getMethod("updateSkill", manasSkillInstanceClass, boolean.class);
            // The boolean argument is passed as true to the storage's updateSkill, together with
            // the new default instance.
            updateSkill.invoke(skills, defaultInstance, true);
            Method onLearnSkill = defaultInstance.getClass().getMethod("onLearnSkill", LivingEntity.class);
            onLearnSkill.invoke(defaultInstance, entity);
            Method markDirty = defaultInstance.getClass().getMethod("markDirty");
            markDirty.invoke(defaultInstance);
            Method markDirtyManager = skills.getClass().getMethod("markDirty");
            markDirtyManager.invoke(skills);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to assign skill to mob", e);
        }
    }

    private static final class GluttonyStealsConfig {
        /**
         * Pretty printing keeps the saved file readable for editing by hand.
         */
        private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
        /**
         * Resolves to the gluttony_steals folder inside the game's config directory, file
         * unique_skills.json.
         */
        private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get()
                .resolve("gluttony_steals")
                .resolve("unique_skills.json");

        /**
         * Written into the JSON only as guidance for people editing the file; the code never reads
         * it.
         */
        List<String> notes = new ArrayList<>(List.of(
                "Skill names use Tensura UniqueSkills field names or registered skill ids, for example TRAVELER, CHOSEN_ONE, or modid:unique_skill.",
                "Entity ids use registry ids, for example minecraft:villager or mca:male_villager.",
                "Set useBuiltInEligibleMobs to false if you want eligibleEntityTypes to be the full mob list."
        ));
        /**
         * When true, the hard-coded mob types in isBuiltInEligibleMob are added on top of
         * eligibleEntityTypes.
         */
        boolean useBuiltInEligibleMobs = true;
        /**
         * Chance per fresh spawn in [0, 1]: 0.10 means about one eligible mob in ten is marked
         * pending.
         */
        double uniqueSkillSpawnChance = 0.10D;
        /**
         * Chance per freshly spawned base slime: 0.001 means about one in a thousand.
         */
        double intelligentSlimeSpawnChance = 0.001D;
        List<String> eligibleEntityTypes = new ArrayList<>(List.of(
                "minecraft:villager",
                "minecraft:pillager",
                "minecraft:wandering_trader",
                "mca:male_villager",
                "mca:female_villager"
        ));
        /**
         * Set.of has no fixed iteration order, so a newly written file may list these names in any
         * order.
         */
        List<String> skillBlacklist = new ArrayList<>(UNIQUE_SKILL_BLACKLIST);
        /**
         * A wandering trader draws only TRAVELER, even though TRAVELER is in the default
         * blacklist, because pools bypass the blacklist.
         */
        Map<String, List<String>> entitySkillPools = new LinkedHashMap<>(Map.of(
                "minecraft:wandering_trader", new ArrayList<>(List.of("TRAVELER"))
        ));
        /**
         * Types listed here skip the spawn roll and are given a skill again after losing all their
         * unique skills.
         */
        List<String> alwaysAssignEntityTypes = new ArrayList<>(List.of("minecraft:wandering_trader"));

        /**
         * A missing file is created with defaults. An existing one is parsed, replaced by defaults
         * if empty, sanitised and saved back, so new fields and clamped values show up in the
         * file.
         */
        static GluttonyStealsConfig load() {
            try {
                Files.createDirectories(CONFIG_PATH.getParent());
                if (!Files.exists(CONFIG_PATH)) {
                    GluttonyStealsConfig config = new GluttonyStealsConfig();
                    config.save();
                    return config;
                }

                try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                    // Gson fills the object created by its no-argument constructor, so keys absent
                    // from the file keep their defaults, while keys written as null come back null
                    // and sanitize repairs them.
                    GluttonyStealsConfig config = GSON.fromJson(reader, GluttonyStealsConfig.class);
                    if (config == null) config = new GluttonyStealsConfig();
                    config.sanitize();
                    config.save();
                    return config;
                }
            } catch (IOException | JsonSyntaxException e) {
                throw new RuntimeException("Failed to load Gluttony Steals config at " + CONFIG_PATH, e);
            }
        }

        boolean isEligible(LivingEntity entity) {
            return matchesEntityType(entity, eligibleEntityTypes);
        }

        boolean alwaysAssignUniqueSkill(LivingEntity entity) {
            return matchesEntityType(entity, alwaysAssignEntityTypes);
        }

        /**
         * Looks up the full id as written, with no trimming, unlike matchesEntityType, which trims
         * each configured id.
         */
        boolean hasSkillPool(LivingEntity entity) {
            ResourceLocation entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            return entitySkillPools.containsKey(entityTypeId.toString());
        }

        /**
         * Both sides are trimmed and upper-cased, so "traveler " and "TRAVELER" match.
         */
        boolean isSkillBlacklisted(String skillFieldName) {
            String normalizedSkillFieldName = GluttonyStealsEvents.normalizeSkillFieldName(skillFieldName);
            for (String blacklistedSkill : skillBlacklist) {
                if (normalizedSkillFieldName.equals(GluttonyStealsEvents.normalizeSkillFieldName(blacklistedSkill))) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Names that do not resolve to a unique skill are dropped without notice, so a pool can
         * shrink to empty.
         */
        List<Skill> getSkillPool(LivingEntity entity) {
            ResourceLocation entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            List<String> skillFieldNames = entitySkillPools.get(entityTypeId.toString());
            if (skillFieldNames == null || skillFieldNames.isEmpty()) return List.of();

            // An entity's own pool is an explicit choice, so the blacklist does not filter it.
            List<Skill> skills = new ArrayList<>();
            for (String skillFieldName : skillFieldNames) {
                Skill skill = getConfiguredUniqueSkillOrNull(skillFieldName);
                if (skill != null
                        && skill.getType() == Skill.SkillType.UNIQUE) {
                    skills.add(skill);
                }
            }

            return skills;
        }

        /**
         * Null entries are skipped; each other entry is trimmed and must equal the full
         * namespace:path id.
         */
        private boolean matchesEntityType(LivingEntity entity, List<String> entityTypeIds) {
            ResourceLocation entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            for (String configuredEntityTypeId : entityTypeIds) {
                if (configuredEntityTypeId != null && entityTypeId.toString().equals(configuredEntityTypeId.trim())) {
                    return true;
                }
            }

            return false;
        }

        private void sanitize() {
            // Null notes get the default text back, while every null list or map below becomes
            // empty and does not return to its default.
            notes = notes == null ? new GluttonyStealsConfig().notes : notes;
            // Clamps to [0, 1], so 1.5 becomes 1.0 and -0.2 becomes 0.0.
            uniqueSkillSpawnChance = Math.clamp(uniqueSkillSpawnChance, 0.0D, 1.0D);
            intelligentSlimeSpawnChance = Math.clamp(intelligentSlimeSpawnChance, 0.0D, 1.0D);
            eligibleEntityTypes = eligibleEntityTypes == null ? new ArrayList<>() : eligibleEntityTypes;
            skillBlacklist = skillBlacklist == null ? new ArrayList<>() : skillBlacklist;
            entitySkillPools = entitySkillPools == null ? new LinkedHashMap<>() : entitySkillPools;
            alwaysAssignEntityTypes = alwaysAssignEntityTypes == null ? new ArrayList<>() : alwaysAssignEntityTypes;
        }

        /**
         * Overwrites the whole file with the current values each time the config is loaded.
         */
        private void save() throws IOException {
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        }
    }
}
