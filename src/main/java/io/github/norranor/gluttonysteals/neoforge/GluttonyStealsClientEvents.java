/*
 * Adds client-side rendering behaviour. The name tag of any entity custom-named Intelligent Slime
 * is hidden. When the player has an analysis level above zero and targets a non-player entity,
 * that entity's unique skill names are drawn in gold below Tensura's analysis panel. The panel
 * position and scale, race data and the learned skills are all read by reflection. Missing overlay
 * or race methods fall back to defaults, while failing to read skills throws. Lists of more than
 * three skills are shown one page at a time, and the page changes every two seconds.
 */
package io.github.norranor.gluttonysteals.neoforge;

import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.util.EnergyHelper;
import io.github.manasmods.tensura.util.ObjectSelectionHelper;
import io.github.norranor.gluttonysteals.GluttonySteals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;

@EventBusSubscriber(modid = GluttonySteals.MOD_ID, value = Dist.CLIENT)
public final class GluttonyStealsClientEvents {
    /**
     * Text scale relative to the panel; it is applied on top of the panel's own scale when spacing
     * the rows.
     */
    private static final float UNIQUE_SKILL_TEXT_SCALE = 0.75F;
    private static final String NIGHTMARE_SENTIENT_SKILL_CLASS = "dev.shadowako.nightmareutils.skill.SentientSkill";
    private static final String INTELLIGENT_SLIME_TAG = "gluttony_steals.intelligent_slime_assigned";

    private GluttonyStealsClientEvents() {
    }

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        Component name = event.getEntity().getCustomName();
        // The match ignores case, so a slime named intelligent slime also loses its tag.
        if (name != null && name.getString().equalsIgnoreCase("Intelligent Slime")) {
            event.setCanRender(TriState.FALSE);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn when no player is loaded, when the GUI is hidden or when any screen is
        // open.
        if (minecraft.player == null || minecraft.options.hideGui || minecraft.screen != null) {
            return;
        }

        double analysisLevel = minecraft.player.getAttributeValue(TensuraAttributes.ANALYSIS_LEVEL);
        // Players without an analysis level get no extra rows.
        if (analysisLevel <= 0) {
            return;
        }

        // The player's analysis distance sets how far away an entity can be and still be picked as
        // the target.
        LivingEntity target = ObjectSelectionHelper.getTargetingEntity(
                minecraft.player,
                minecraft.player.getAttributeValue(TensuraAttributes.ANALYSIS_DISTANCE),
                false,
                true);
        if (target == null) {
            return;
        }

        if (target instanceof Player) {
            return;
        }

        List<Component> uniqueSkills = getUniqueSkillDisplayNames(target);
        if (uniqueSkills.isEmpty()) {
            return;
        }

        int totalSkills = uniqueSkills.size();
        int skillsPerPage = 3;
        // Cycling logic
        int page = 0;

        if (totalSkills > skillsPerPage) {
            // Worked example: 7 skills give ceil(7 / 3) = 3 pages.
            int totalPages = (int) Math.ceil((double) totalSkills / skillsPerPage);

            long cycleTime = 2000;
            // Wall-clock milliseconds divided by 2000 give a counter that steps every two seconds,
            // and the modulo wraps it onto the pages 0, 1 and 2 in turn.
            page = (int) ((System.currentTimeMillis() / cycleTime) % totalPages);
        }

        int startIdx = page * skillsPerPage;
        // On the last page of 7 skills, startIdx is 6 and endIdx is min(9, 7) = 7, so only one
        // line is shown.
        int endIdx = Math.min(startIdx + skillsPerPage, totalSkills);
        List<Component> currentSkills = uniqueSkills.subList(startIdx, endIdx);

        Font font = minecraft.font;
        float[] analysisPosition = getAnalysisPanelPosition();
        float analysisScale = getAnalysisPanelScale();
        // Indents the list 12 units into the panel, scaled with the panel.
        int x = Math.round(analysisPosition[0] + 12F * analysisScale);
        int y = Math.round(analysisPosition[1] + getUniqueSkillRowY(target, minecraft.player, font) * analysisScale);

        float renderedScale = analysisScale * UNIQUE_SKILL_TEXT_SCALE;
        // The pose is scaled down by 0.75, so coordinates are divided by 0.75 to land on the
        // intended screen position; for example, x = 90 is drawn at 120, which scales back to 90.
        float inverseScale = 1F / UNIQUE_SKILL_TEXT_SCALE;
        for (int i = 0; i < currentSkills.size(); i++) {
            // The copy keeps the gold style from being written into the component returned by
            // getColoredName.
            Component line = currentSkills.get(i).copy().withStyle(ChatFormatting.GOLD);
            // Rows are 10 units apart, scaled by both the panel scale and the text scale; at a
            // panel scale of 1 that is 7.5 pixels, rounded per row.
            int lineY = y + Math.round(i * (10F * renderedScale));
            // Pushing and popping for each line stops the scale from compounding across lines or
            // leaking into later rendering.
            event.getGuiGraphics().pose().pushPose();
            event.getGuiGraphics().pose().scale(UNIQUE_SKILL_TEXT_SCALE, UNIQUE_SKILL_TEXT_SCALE, 1F);
            event.getGuiGraphics().drawString(font,
                    line,
                    Math.round(x * inverseScale),
                    Math.round(lineY * inverseScale),
                    0xFFFFFF,
                    true);
            event.getGuiGraphics().pose().popPose();
        }
    }

    private static float[] getAnalysisPanelPosition() {
        try {
            Class<?> overlayHandlerClass = Class.forName("io.github.manasmods.tensura.handler.client.OverlayHandler");
            // Looked up again on every frame; on any reflection failure the list falls back to the
            // screen's top-left corner.
            return (float[]) overlayHandlerClass.getMethod("getPositionsById", int.class).invoke(null, 3);
        } catch (ReflectiveOperationException ignored) {
            return new float[]{0F, 0F};
        }
    }

    private static float getAnalysisPanelScale() {
        try {
            Class<?> overlayHandlerClass = Class.forName("io.github.manasmods.tensura.handler.client.OverlayHandler");
            // If the lookup fails, the scale defaults to 1 so the text keeps its base size.
            return (float) overlayHandlerClass.getMethod("getScaleById", int.class).invoke(null, 3);
        } catch (ReflectiveOperationException ignored) {
            return 1F;
        }
    }

    private static int getUniqueSkillRowY(LivingEntity target, LivingEntity viewer, Font font) {
        // Worked example with a line height of 9: rowStep is 11. A non-player target whose aura is
        // shown gives 30 + 33 + 11 + 55 = 129, and 118 when it is hidden.
        int rowY = 30;
        int rowStep = font.lineHeight + 2;

        if (target instanceof Player && hasRace(target)) {
            rowY += rowStep;
        }

        rowY += rowStep * 3;

        if (!shouldHideAuraAndMagicule(target, viewer)) {
            rowY += rowStep;
        }

        return rowY + rowStep * 5;
    }

    private static boolean shouldHideAuraAndMagicule(LivingEntity target, LivingEntity viewer) {
        float analysisLevel = (float) viewer.getAttributeValue(TensuraAttributes.ANALYSIS_LEVEL);
        // At analysis level 2 the threshold is (1 + 1) = 2 times the viewer's max EP, so a target
        // with more than double that max EP counts as hidden and gives one row fewer.
        double visibleEpThreshold = (1.0F + analysisLevel * 0.5F) * EnergyHelper.getMaxEP(viewer);
        return EnergyHelper.getMaxEP(target) > visibleEpThreshold;
    }

    private static boolean hasRace(LivingEntity entity) {
        try {
            Class<?> raceApiClass = Class.forName("io.github.manasmods.manascore.race.api.RaceAPI");
            Object races = raceApiClass.getMethod("getRaceFrom", LivingEntity.class).invoke(null, entity);
            // Chains getRaceFrom, then getRace, then isPresent. Each method is resolved on the
            // runtime class of the previous result.
            Object raceOptional = races.getClass().getMethod("getRace").invoke(races);
            return (boolean) raceOptional.getClass().getMethod("isPresent").invoke(raceOptional);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static List<Component> getUniqueSkillDisplayNames(LivingEntity entity) {
        List<Component> skills = new ArrayList<>();
        for (Object skillInstance : getLearnedSkills(entity)) {
            // Instances whose skill is not a Tensura Skill are skipped rather than failing the
            // whole list.
            if (!(getSkill(skillInstance) instanceof Skill tensuraSkill)) {
                continue;
            }
            // Comparing by class name means the other mod's class never has to be loaded or
            // present.
            if (tensuraSkill.getType() == Skill.SkillType.UNIQUE && !isNightmareSentientSkill(tensuraSkill)) {
                skills.add(tensuraSkill.getColoredName());
            }
        }
        return skills;
    }

    private static boolean isNightmareSentientSkill(Skill skill) {
        return NIGHTMARE_SENTIENT_SKILL_CLASS.equals(skill.getClass().getName());
    }

    private static Collection<Object> getLearnedSkills(LivingEntity entity) {
        try {
            Class<?> skillApiClass = Class.forName("io.github.manasmods.manascore.skill.api.SkillAPI");
            Method getSkillsFrom = skillApiClass.getMethod("getSkillsFrom", LivingEntity.class);
            Object skills = getSkillsFrom.invoke(null, entity);
            // A reflection failure here is wrapped and thrown out of the render handler, unlike
            // the overlay lookups, which fall back to defaults.
            Method getLearnedSkills = skills.getClass().getMethod("getLearnedSkills");

            return (Collection<Object>) getLearnedSkills.invoke(skills);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to access learned skills", e);
        }
    }

    private static Object getSkill(Object skillInstance) {
        try {
            // Resolved on each instance's runtime class, so any skill instance type with a public
            // getSkill works here.
            return skillInstance.getClass().getMethod("getSkill").invoke(skillInstance);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to access skill instance skill", e);
        }
    }
}
