// Stand-in for Tensura's EnergyHelper: here an entity's max EP follows its max health.
package io.github.manasmods.tensura.util;

import net.minecraft.world.entity.LivingEntity;

public final class EnergyHelper {
    private EnergyHelper() {
    }

    public static double getMaxEP(LivingEntity entity) {
        return entity.getMaxHealth();
    }
}
