/*
 * Checks what loading the mod does: the defaults of its three game rules, its answer to a plunder,
 * and the config file it writes, clamps or rejects. Before and after each case the config file is
 * deleted. Each case then runs Probe.start through startFresh in a new class loader, so static
 * state left by an earlier load is never reused.
 */
package io.github.norranor.gluttonysteals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.event.TensuraSkillEvents;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.norranor.gluttonysteals.example.GluttonyStealsExample;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 1. The config loads once per class load, so each case starts the game in a fresh class
 * loader.
 */
class LoadTest {
    /**
     * The path is relative, so it resolves against the JVM's working directory, and the mod must
     * write to the same place.
     */
    private static final Path CONFIG = Path.of("config", "gluttony_steals", "unique_skills.json");

    /**
     * Running both before and after each case means no leftover file feeds the next load,
     * including one left by a failed run, and none is left behind.
     */
    @BeforeEach
    @AfterEach
    void removeConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
    }

    @Test
    void loadRegistersRulesAndHookAndWritesDefaultConfig() throws Exception {
        // The list follows Probe's order: both steal rules default to false, UNIQUE_SKILL_GAIN
        // defaults to true, and the plunder came back as CHOSEN_ONE.
        assertEquals(List.of(false, false, true, true), startFresh());
        JsonObject config = readConfig();
        // With no file present, the load writes the defaults: chances of 0.1 and 0.001, a pool
        // whose first entry for wandering traders is TRAVELER, and a blacklist holding PREDATOR.
        assertEquals(0.1, config.get("uniqueSkillSpawnChance").getAsDouble());
        assertEquals(0.001, config.get("intelligentSlimeSpawnChance").getAsDouble());
        assertEquals("TRAVELER", config.getAsJsonObject("entitySkillPools")
                .getAsJsonArray("minecraft:wandering_trader").get(0).getAsString());
        assertTrue(config.getAsJsonArray("skillBlacklist").asList().stream().anyMatch(e -> e.getAsString().equals("PREDATOR")));
    }

    @Test
    void outOfRangeChanceIsClampedAndWrittenBack() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // 1.5 lies above the allowed range, and it is the only key given, so the other key must
        // come back at its default.
        Files.writeString(CONFIG, "{\"uniqueSkillSpawnChance\": 1.5}");
        startFresh();
        JsonObject config = readConfig();
        // The value is clamped to 1.0 and written back to the file, and the missing key is filled
        // in with 0.001.
        assertEquals(1.0, config.get("uniqueSkillSpawnChance").getAsDouble());
        assertEquals(0.001, config.get("intelligentSlimeSpawnChance").getAsDouble());
    }

    @Test
    void malformedConfigFailsTheLoad() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        // The JSON is cut off after the colon, so it cannot parse.
        Files.writeString(CONFIG, "{\"uniqueSkillSpawnChance\": ");
        // The reflective invoke wraps whatever start threw. The loop therefore walks the cause
        // chain to find the mod's own message at any depth, and String.valueOf keeps a null
        // message from throwing.
        Throwable failure = assertThrows(InvocationTargetException.class, LoadTest::startFresh);
        while (failure != null && !String.valueOf(failure.getMessage()).startsWith("Failed to load Gluttony Steals config")) {
            failure = failure.getCause();
        }
        // Null means the chain ran out before any cause carried that message.
        assertNotNull(failure);
    }

    private static JsonObject readConfig() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    /**
     * Runs {@link Probe#start} in a class loader of its own, as a new game would.
     */
    @SuppressWarnings("unchecked")
    private static List<Boolean> startFresh() throws Exception {
        // Rebuilds the test's own class path as URLs for the new loader.
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        // The parent is the platform loader, not the application loader. The mod, game and library
        // classes are therefore loaded anew from these URLs instead of being delegated to the
        // copies already loaded, so every static field starts unset. The loader is closed once the
        // call returns.
        try (URLClassLoader game = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            // Probe is found by name in the new loader, so its start links against that loader's
            // classes. The cast still works because List and Boolean come from the bootstrap
            // loader, which both sides share.
            return (List<Boolean>) game.loadClass(Probe.class.getName()).getMethod("start").invoke(null);
        }
    }

    /**
     * It is public and static so it can be loaded and invoked reflectively without an instance.
     */
    public static final class Probe {
        /**
         * Loads the mod, then reads a new level's three rules and whether a plunder in rob mode is
         * answered by the mod's hook.
         */
        public static List<Boolean> start() {
            GluttonyStealsExample.start();
            ServerLevel level = new ServerLevel();
            GameRules rules = level.getGameRules();
            Player player = EntityType.PLAYER.create(level);
            // The player learns USURPER, whose mode 0 is the rob mode named above.
            SkillHelper.learnSkill(player, UniqueSkills.USURPER.get());
            UniqueSkills.USURPER.get().setMode(player, 0);
            LivingEntity victim = EntityType.VILLAGER.create(level);
            SkillHelper.learnSkill(victim, UniqueSkills.CHOSEN_ONE.get());
            // The Changeable starts empty, so a non-null result can only come from a listener.
            Changeable<ManasSkill> plundered = Changeable.of(null);
            TensuraSkillEvents.SKILL_PLUNDER.invoker().plunder(victim, player, false, plundered);
            return List.of(rules.getBoolean(GluttonySteals.GLUTTONY_STEALS_PLAYER_UNIQUE_SKILLS),
                    rules.getBoolean(GluttonySteals.INTELLIGENT_SLIME_STEALS_SKILLS),
                    rules.getBoolean(GluttonySteals.UNIQUE_SKILL_GAIN),
                    plundered.get() == UniqueSkills.CHOSEN_ONE.get());
        }
    }
}
