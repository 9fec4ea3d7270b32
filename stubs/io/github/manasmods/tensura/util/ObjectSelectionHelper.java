// Stand-in for Tensura's ObjectSelectionHelper: the nearest other living entity of the viewer's level.
package io.github.manasmods.tensura.util;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;

public final class ObjectSelectionHelper {
    private ObjectSelectionHelper() {
    }

    /**
     * The two flags are taken as given and not used here.
     */
    public static LivingEntity getTargetingEntity(LivingEntity viewer, double distance, boolean first, boolean second) {
        return viewer.level().getEntities().stream()
                .filter(entity -> entity instanceof LivingEntity && entity != viewer && viewer.distanceTo(entity) <= distance)
                .map(LivingEntity.class::cast)
                .min(Comparator.comparingDouble(viewer::distanceTo))
                .orElse(null);
    }
}
