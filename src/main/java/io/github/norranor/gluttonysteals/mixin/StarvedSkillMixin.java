/*
 * Lets StarvedSkill.canGain accept unique Tensura skills, but only while SkillCopyContext reports
 * a Gourmet copy on this thread. Outside that window, and for NO_PLUNDERING instances, the
 * original canGain decides.
 */
package io.github.norranor.gluttonysteals.mixin;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.unique.StarvedSkill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StarvedSkill.class)
public abstract class StarvedSkillMixin {

    /**
     * canGain is static, so the handler must be static as well to match it.
     */
    @Inject(method = "canGain", at = @At("HEAD"), cancellable = true, remap = false)
    private static void gluttonySteals$allowGourmetUniqueSkillCopy(ManasSkillInstance skillInstance,
                                                                   CallbackInfoReturnable<Boolean> cir) {
        // The only filters here are the Gourmet flag and the NO_PLUNDERING tag; the temporary and
        // mastery checks used by the canCopy mixins are not repeated.
        if (!SkillCopyContext.isGourmetCopyActive() || skillInstance.is(TensuraSkillTags.NO_PLUNDERING)) {
            return;
        }

        if (skillInstance.getSkill() instanceof Skill skill
                && skill.getType().equals(Skill.SkillType.UNIQUE)) {
            cir.setReturnValue(true);
        }
    }
}
