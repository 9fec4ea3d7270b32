// Stand-in for Minecraft's LivingEntity: attributes, health and death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * getAttribute creates an instance at the attribute's default for any attribute, where Minecraft
 * returns null for an attribute the entity lacks.
 */
public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Attribute attribute) {
        return getAttribute(attribute).getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0F, getMaxHealth());
    }

    public boolean isAlive() {
        return health > 0F;
    }

    /**
     * Host: the entity dies and NeoForge posts LivingDeathEvent, as the game does.
     */
    public void die(DamageSource source) {
        health = 0F;
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
    }
}
