// Stand-in for Tensura's DwarfEntity.
package io.github.manasmods.tensura.entity.human;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class DwarfEntity extends LivingEntity {
    public DwarfEntity(EntityType<? extends DwarfEntity> type, Level level) {
        super(type, level);
    }
}
