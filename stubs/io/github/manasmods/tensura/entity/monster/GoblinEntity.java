// Stand-in for Tensura's GoblinEntity.
package io.github.manasmods.tensura.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class GoblinEntity extends LivingEntity {
    public GoblinEntity(EntityType<? extends GoblinEntity> type, Level level) {
        super(type, level);
    }
}
