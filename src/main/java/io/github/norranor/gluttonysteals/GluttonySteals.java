package io.github.norranor.gluttonysteals;

import net.minecraft.world.level.GameRules;

/**
 * Holds the mod id and the world game rules, which register while this class is statically
 * initialized.
 */
public final class GluttonySteals {
    public static final String MOD_ID = "gluttony_steals";
    // This is a world setting, so keep it as a GameRule.
    // It lets server owners decide whether Gluttony can steal players' unique skills.
    public static final GameRules.Key<GameRules.BooleanValue> GLUTTONY_STEALS_PLAYER_UNIQUE_SKILLS = GameRules.register(
            "gluttonyStealsPlayerUniqueSkills",
            GameRules.Category.PLAYER,
            GameRules.BooleanValue.create(false));
    // World setting: whether Intelligent Slimes steal skills.
    public static final GameRules.Key<GameRules.BooleanValue> INTELLIGENT_SLIME_STEALS_SKILLS = GameRules.register(
            "intelligentSlimeStealsSkills",
            GameRules.Category.MOBS,
            GameRules.BooleanValue.create(false));
    // World setting: whether unique skills can be gained.
    public static final GameRules.Key<GameRules.BooleanValue> UNIQUE_SKILL_GAIN = GameRules.register(
            "uniqueSkillGain",
            GameRules.Category.MOBS,
            GameRules.BooleanValue.create(true));

    /**
     * Empty on purpose: calling it forces class loading, which runs each GameRules.register call
     * once.
     */
    public static void init() {
        // Loading this class registers the game rules above.
    }
}
