// Stand-in for Tensura's GluttonyMistProjectile: a projectile whose owner is the caster.
package io.github.manasmods.tensura.entity.magic.beam;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class GluttonyMistProjectile extends Projectile {
    public static final EntityType<GluttonyMistProjectile> TYPE = new EntityType<>(ResourceLocation.fromNamespaceAndPath("tensura", "gluttony_mist"), GluttonyMistProjectile::new);

    public GluttonyMistProjectile(EntityType<? extends GluttonyMistProjectile> type, Level level) {
        super(type, level);
    }
}
