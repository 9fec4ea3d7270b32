/*
 * Makes UsurperSkill.canCopy return true for unique Tensura skills before the original check runs.
 * It uses the same rules as the GreatSage mixin, and every other case falls through to the
 * original method.
 */
package io.github.norranor.gluttonysteals.mixin;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.unique.UsurperSkill;
import io.github.manasmods.tensura.data.TensuraSkillTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(UsurperSkill.class)
public abstract class UsurperSkillMixin {

    @Inject(method = "canCopy", at = @At("HEAD"), cancellable = true, remap = false)
    private void gluttonySteals$allowUniqueSkillCopy(ManasSkillInstance skillInstance,
                                                     CallbackInfoReturnable<Boolean> cir) {
        // Temporary instances, negative mastery and the NO_PLUNDERING tag keep the original
        // behaviour.
        if (skillInstance.isTemporarySkill() || skillInstance.getMastery() < 0 || skillInstance.is(TensuraSkillTags.NO_PLUNDERING)) {
            return;
        }

        if (skillInstance.getSkill() instanceof Skill skill
                && skill.getType().equals(Skill.SkillType.UNIQUE)) {
            // Cancels the original canCopy, so none of its own checks run for this skill.
            cir.setReturnValue(true);
        }
    }
}
