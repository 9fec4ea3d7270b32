// Stand-in for Tensura's PredatorMistProjectile: a projectile whose owner is the caster.
package io.github.manasmods.tensura.entity.magic.beam;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class PredatorMistProjectile extends Projectile {
    public static final EntityType<PredatorMistProjectile> TYPE = new EntityType<>(ResourceLocation.fromNamespaceAndPath("tensura", "predator_mist"), PredatorMistProjectile::new);

    public PredatorMistProjectile(EntityType<? extends PredatorMistProjectile> type, Level level) {
        super(type, level);
    }
}
