// Stand-in for Tensura's SlimeEntity.
package io.github.manasmods.tensura.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SlimeEntity extends LivingEntity {
    public SlimeEntity(EntityType<? extends SlimeEntity> type, Level level) {
        super(type, level);
    }
}
