// Stand-in for Tensura's LizardmanEntity.
package io.github.manasmods.tensura.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LizardmanEntity extends LivingEntity {
    public LizardmanEntity(EntityType<? extends LizardmanEntity> type, Level level) {
        super(type, level);
    }
}
