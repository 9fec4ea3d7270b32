// Stand-in for Tensura's game rules: whether a plunderer takes the skill away.
package io.github.manasmods.tensura.world;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public final class TensuraGameRules {
    public static final GameRules.Key<GameRules.BooleanValue> SKILL_STEAL = GameRules.register(
            "tensuraSkillSteal", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));

    private TensuraGameRules() {
    }

    public static boolean canStealSkill(Level level) {
        return level.getGameRules().getBoolean(SKILL_STEAL);
    }
}
