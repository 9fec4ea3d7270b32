// Stand-in for Minecraft's ServerLevel: adding an entity posts NeoForge's EntityJoinLevelEvent.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public boolean addFreshEntity(Entity entity) {
        return add(entity, false);
    }

    /**
     * Host: an entity comes back from a saved chunk.
     */
    public boolean loadEntity(Entity entity) {
        return add(entity, true);
    }

    private boolean add(Entity entity, boolean loadedFromDisk) {
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk));
        entities.add(entity);
        return true;
    }
}
