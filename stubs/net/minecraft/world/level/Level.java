// Stand-in for Minecraft's Level: its side, game rules and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class Level {
    protected final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    private final GameRules gameRules = new GameRules();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    /**
     * Host: the entities in this level, in the order they were added.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * Host: one game tick. Each entity ages a tick, then NeoForge posts EntityTickEvent.Post.
     */
    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            entity.tickCount++;
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
    }
}
