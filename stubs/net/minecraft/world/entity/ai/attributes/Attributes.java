// Stand-in for Minecraft's Attributes: the ones the mod sets, with the game's defaults.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute(20.0);
    public static final Attribute SCALE = new Attribute(1.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute(0.7);
    public static final Attribute ATTACK_DAMAGE = new Attribute(2.0);

    private Attributes() {
    }
}
