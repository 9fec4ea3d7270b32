/*
 * Marks the span of GourmetSkill's onPressed and corrosion calls in a per-thread counter, so that
 * code reached during them can tell a Gourmet copy is in progress. Each method gets a HEAD
 * injection that calls SkillCopyContext.enterGourmetCopy and a RETURN injection that calls
 * exitGourmetCopy. The two calls pair up, so the count goes back to where it started once the call
 * returns. StarvedSkillMixin reads this count to decide whether to widen canGain.
 */
package io.github.norranor.gluttonysteals.mixin;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.unique.GourmetSkill;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GourmetSkill.class)
public abstract class GourmetSkillMixin {

    /**
     * Runs before any of onPressed's own code, so the flag is already raised for everything it
     * calls; remap = false makes Mixin use the method name exactly as written.
     */
    @Inject(
            method = "onPressed",
            at = @At("HEAD"),
            remap = false)
    private void gluttonySteals$enterGourmetOnPressedCopy(
            ManasSkillInstance instance,
            LivingEntity holder,
            int slotIndex,
            int keyState,
            CallbackInfo ci) {
        SkillCopyContext.enterGourmetCopy();
    }

    /**
     * RETURN fires at each return point of onPressed, undoing the matching enter from the HEAD
     * injection.
     */
    @Inject(
            method = "onPressed",
            at = @At("RETURN"),
            remap = false)
    private void gluttonySteals$exitGourmetOnPressedCopy(
            ManasSkillInstance instance,
            LivingEntity holder,
            int slotIndex,
            int keyState,
            CallbackInfo ci) {
        SkillCopyContext.exitGourmetCopy();
    }

    /**
     * corrosion returns a boolean, so the callback is a CallbackInfoReturnable; it is only used to
     * match the signature, and the result is never changed.
     */
    @Inject(
            method = "corrosion",
            at = @At("HEAD"),
            remap = false)
    private void gluttonySteals$enterGourmetCorrosionCopy(
            ManasSkillInstance instance,
            LivingEntity living,
            int slot,
            int keyState,
            CallbackInfoReturnable<Boolean> cir) {
        SkillCopyContext.enterGourmetCopy();
    }

    /**
     * Balances the enter from the corrosion HEAD injection, so nested or repeated calls leave the
     * depth unchanged afterwards.
     */
    @Inject(
            method = "corrosion",
            at = @At("RETURN"),
            remap = false)
    private void gluttonySteals$exitGourmetCorrosionCopy(
            ManasSkillInstance instance,
            LivingEntity living,
            int slot,
            int keyState,
            CallbackInfoReturnable<Boolean> cir) {
        SkillCopyContext.exitGourmetCopy();
    }
}
