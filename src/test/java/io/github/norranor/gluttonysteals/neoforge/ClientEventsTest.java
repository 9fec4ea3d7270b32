/*
 * Drives the client handlers by posting NeoForge events against the shared Minecraft instance. A
 * name tag event checks the hidden tag, and a GUI post event checks the HUD lines; its GuiGraphics
 * records every drawn string with its position. Before each case the client player gets analysis
 * level 1, the screen is closed, and the player joins a fresh level. target places a mob holding
 * the given skills at x = 3.
 */
package io.github.norranor.gluttonysteals.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.norranor.gluttonysteals.example.GluttonyStealsExample;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 12 and 13: the hidden name tag and the unique skill lines of the analysis HUD.
 */
class ClientEventsTest {
    /**
     * The Minecraft instance is shared across cases, so its player and screen are reset before
     * each one.
     */
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void startGame() {
        GluttonyStealsExample.start();
    }

    @BeforeEach
    void lookingAroundWithAnalysis() {
        minecraft.player = EntityType.PLAYER.create(level);
        // Analysis level 1 and a closed screen are what the lines need; the gold test later turns
        // each one off in turn.
        minecraft.player.getAttribute(TensuraAttributes.ANALYSIS_LEVEL).setBaseValue(1);
        minecraft.screen = null;
        level.addFreshEntity(minecraft.player);
    }

    @Test
    void nameTagOfAnIntelligentSlimeIsNotDrawn() {
        LivingEntity named = EntityType.VILLAGER.create(level);
        // The match ignores case, so a mixed-case full name hides the tag (FALSE), while a plain
        // "Slime" leaves the choice to others (DEFAULT).
        named.setCustomName(Component.literal("intelligent SLIME"));
        assertEquals(TriState.FALSE, NeoForge.EVENT_BUS.post(new RenderNameTagEvent(named)).getCanRender());
        named.setCustomName(Component.literal("Slime"));
        assertEquals(TriState.DEFAULT, NeoForge.EVENT_BUS.post(new RenderNameTagEvent(named)).getCanRender());
    }

    @Test
    void analysisShowsTheTargetsUniqueSkillsInGold() {
        // The extra skill in the middle is left out, so only the unique skills are listed, in the
        // order they were learned.
        target(EntityType.VILLAGER, UniqueSkills.CHOSEN_ONE.get(), new Skill(Skill.SkillType.EXTRA,
                ResourceLocation.fromNamespaceAndPath("test", "sense")), UniqueSkills.TRAVELER.get());
        List<GuiGraphics.DrawnString> drawn = render();
        assertEquals(List.of("Chosen One", "Traveler"), texts(drawn));
        assertTrue(drawn.stream().allMatch(line -> ((MutableComponent) line.text()).getColor() == ChatFormatting.GOLD));
        // Consecutive lines are drawn 10 pixels apart, within a tolerance of 1.
        assertEquals(10, drawn.get(1).y() - drawn.get(0).y(), 1);

        // An open screen and an analysis level of 0 each suppress every line.
        minecraft.screen = new Screen();
        assertEquals(List.of(), render());
        minecraft.screen = null;
        minecraft.player.getAttribute(TensuraAttributes.ANALYSIS_LEVEL).setBaseValue(0);
        assertEquals(List.of(), render());
    }

    @Test
    void analysisSkipsPlayerTargets() {
        // A player target shows nothing, even though it holds a unique skill.
        target(EntityType.PLAYER, UniqueSkills.CHOSEN_ONE.get());
        assertEquals(List.of(), render());
    }

    @Test
    void sevenSkillsShowThreeAPageAndTheThirdPageHoldsTheSeventh() throws InterruptedException {
        // The first seven skills the registry yields, with their names kept in learned order for
        // comparison.
        List<Skill> seven = SkillAPI.getSkillRegistry().stream().limit(7).map(Skill.class::cast).toList();
        target(EntityType.VILLAGER, seven.toArray(Skill[]::new));
        List<String> names = seven.stream().map(skill -> skill.getName().getString()).toList();
        long page;
        List<String> shown;
        do {
            // The page is the current 2-second slot mod 3, so pages 0, 1 and 2 hold skills 1–3,
            // 4–6 and 7. The loop repeats whenever the slot changes during render, so shown always
            // belongs to page.
            page = System.currentTimeMillis() / 2000 % 3;
            shown = texts(render());
        } while (page != System.currentTimeMillis() / 2000 % 3);
        // Page 2 is left to the check below, which waits for it.
        if (page < 2) {
            assertEquals(names.subList((int) page * 3, (int) page * 3 + 3), shown);
        }
        // Polls every 20 ms until the clock reaches the third page, which takes at most about six
        // seconds.
        while (System.currentTimeMillis() / 2000 % 3 != 2) {
            Thread.sleep(20);
        }
        assertEquals(List.of(names.get(6)), texts(render()));
    }

    private void target(EntityType<? extends LivingEntity> type, ManasSkill... skills) {
        LivingEntity target = type.create(level);
        target.moveTo(3, 0, 0, 0F, 0F);
        for (ManasSkill skill : skills) {
            SkillHelper.learnSkill(target, skill);
        }
        level.addFreshEntity(target);
    }

    private static List<String> texts(List<GuiGraphics.DrawnString> drawn) {
        return drawn.stream().map(line -> line.text().getString()).toList();
    }

    private static List<GuiGraphics.DrawnString> render() {
        // Each render posts a new GuiGraphics, so drawn holds only that frame's strings.
        return NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics())).getGuiGraphics().drawn();
    }
}
