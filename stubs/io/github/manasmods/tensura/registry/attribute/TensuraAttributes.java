// Stand-in for Tensura's analysis attributes.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;

public final class TensuraAttributes {
    public static final Attribute ANALYSIS_LEVEL = new Attribute(0.0);
    public static final Attribute ANALYSIS_DISTANCE = new Attribute(16.0);

    private TensuraAttributes() {
    }
}
