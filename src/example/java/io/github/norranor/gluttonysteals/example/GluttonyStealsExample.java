package io.github.norranor.gluttonysteals.example;

import com.mojang.brigadier.CommandDispatcher;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.norranor.gluttonysteals.neoforge.GluttonyStealsClientEvents;
import io.github.norranor.gluttonysteals.neoforge.GluttonyStealsEvents;
import io.github.norranor.gluttonysteals.neoforge.GluttonyStealsNeoForge;

import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Start example: plays NeoForge's part on the stand-ins, then summons an Intelligent Slime by
 * command and lets a wandering trader spawn, printing the skills each holds.
 */
public final class GluttonyStealsExample {
    private static boolean started;

    private GluttonyStealsExample() {
    }

    /**
     * Loads the mod once, as FML does: Tensura's skills are registered first, then the @Mod class
     * is constructed and the @EventBusSubscriber classes join the game bus.
     */
    public static synchronized void start() {
        if (started) return;
        UniqueSkills.PREDATOR.get();
        new GluttonyStealsNeoForge();
        NeoForge.EVENT_BUS.register(GluttonyStealsEvents.class);
        NeoForge.EVENT_BUS.register(GluttonyStealsClientEvents.class);
        started = true;
    }

    /**
     * A server's command dispatcher, with the mods' commands registered.
     */
    public static CommandDispatcher<CommandSourceStack> commands() {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return dispatcher;
    }

    public static void main(String[] args) throws Exception {
        start();
        ServerLevel level = new ServerLevel();
        CommandSourceStack operator = new CommandSourceStack(
                message -> System.out.println("[command] " + message.getString()),
                new Vec3(0, 64, 0), new Vec2(0F, 90F), level, 2);
        commands().execute("gluttonysteals summon_intelligent_slime", operator);
        LivingEntity slime = (LivingEntity) level.getEntities().get(0);
        System.out.println(slime.getName().getString() + " holds " + skillNames(slime)
                + ", health " + slime.getHealth());

        WanderingTrader trader = EntityType.WANDERING_TRADER.create(level);
        level.addFreshEntity(trader);
        for (int tick = 0; tick < 20; tick++) {
            level.tick();
        }
        System.out.println("Wandering trader holds " + skillNames(trader) + " after 20 ticks");
    }

    private static String skillNames(LivingEntity entity) {
        return SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream()
                .map(instance -> instance.getSkill().getRegistryName().toString())
                .collect(Collectors.joining(", ", "[", "]"));
    }
}
