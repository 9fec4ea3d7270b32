/*
 * Entry point of the mod: when it is constructed, it loads GluttonySteals so its game rules are
 * registered, then calls GluttonyStealsEvents.registerSkillHooks.
 */
package io.github.norranor.gluttonysteals.neoforge;

import io.github.norranor.gluttonysteals.GluttonySteals;

import net.neoforged.fml.common.Mod;

@Mod(GluttonySteals.MOD_ID)
public final class GluttonyStealsNeoForge {
    public GluttonyStealsNeoForge() {
        GluttonySteals.init();
        GluttonyStealsEvents.registerSkillHooks();
    }
}
