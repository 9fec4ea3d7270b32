/*
 * Checks the mod's mixin handlers by calling them directly. mixinClass finds each class through
 * gluttony_steals.mixins.json. inject picks the @Inject handler for a target method and injection
 * point, and invokes it with the target's arguments followed by a callback. head turns a
 * cancellable HEAD inject into the boolean the patched method would return. The Gourmet case
 * depends on state the handlers keep between calls: what StarvedSkillMixin answers depends on
 * which Gourmet HEAD and RETURN injects have run, and in what order.
 */
package io.github.norranor.gluttonysteals.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.unique.GreatSageSkill;
import io.github.manasmods.tensura.ability.skill.unique.StarvedSkill;
import io.github.manasmods.tensura.ability.skill.unique.UsurperSkill;
import io.github.manasmods.tensura.data.TensuraSkillTags;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Jobs 10 and 11. Nothing applies mixins here, so these tests do the Mixin runtime's part for each
 * {@code @Inject} of the mixins that gluttony_steals.mixins.json names.
 */
class MixinTest {
    /**
     * Two plain instances, one unique and one extra, built once and shared by both cases.
     */
    private static final ManasSkillInstance UNIQUE = instance(Skill.SkillType.UNIQUE, "secret");
    private static final ManasSkillInstance EXTRA = instance(Skill.SkillType.EXTRA, "sense");

    @Test
    void greatSageAndUsurperCanCopyUniqueSkills() throws Exception {
        // Three unique instances that each break one rule: a removal time makes one temporary, a
        // mastery of -1 marks one unmastered, and the NO_PLUNDERING tag seals the third.
        ManasSkillInstance temporary = instance(Skill.SkillType.UNIQUE, "fleeting");
        temporary.setRemoveTime(100);
        ManasSkillInstance unmastered = instance(Skill.SkillType.UNIQUE, "unmastered");
        unmastered.setMastery(-1);
        ManasSkillInstance sealed = instance(Skill.SkillType.UNIQUE, "sealed");
        TensuraSkillTags.NO_PLUNDERING.add(sealed.getSkill());
        // Method references to the unpatched targets; head calls them only when the handler does
        // not cancel.
        Predicate<ManasSkillInstance> greatSage = ((GreatSageSkill) UniqueSkills.GREAT_SAGE.get())::canCopy;
        Predicate<ManasSkillInstance> usurper = ((UsurperSkill) UniqueSkills.USURPER.get())::canCopy;

        for (String mixin : List.of("GreatSageSkillMixin", "UsurperSkillMixin")) {
            Predicate<ManasSkillInstance> target = mixin.startsWith("GreatSage") ? greatSage : usurper;
            // Expected answers, in order: the plain unique skill may be copied; the temporary,
            // unmastered and sealed ones may not; the extra skill comes out true, whether from the
            // handler or from the target itself.
            List<Boolean> answers = Arrays.stream(new ManasSkillInstance[]{UNIQUE, temporary, unmastered, sealed, EXTRA})
                    .map(instance -> head(mixin, "canCopy", () -> target.test(instance), instance))
                    .toList();
            assertEquals(List.of(true, false, false, false, true), answers, mixin);
        }
    }

    @Test
    void starvedGainsUniqueSkillsOnlyWhileGourmetCopies() throws Exception {
        ManasSkillInstance sealed = instance(Skill.SkillType.UNIQUE, "sealed_meal");
        TensuraSkillTags.NO_PLUNDERING.add(sealed.getSkill());
        // One argument array, in the order the Gourmet handlers take their arguments, handed to
        // every Gourmet inject below.
        Object[] press = {UNIQUE, null, 0, 1};
        // Before any press, Starved refuses the unique skill and keeps its own true answer for the
        // extra one.
        assertEquals(List.of(false, true), canGain(UNIQUE, EXTRA));

        // The HEAD of onPressed opens the window: unique skills become gainable, but one tagged
        // NO_PLUNDERING is still refused.
        inject("GourmetSkillMixin", "onPressed", "HEAD", new CallbackInfo("onPressed", false), press);
        assertEquals(List.of(true, false), canGain(UNIQUE, sealed));
        // During a press, a corrosion HEAD and RETURN pair leaves the window open, because
        // onPressed has not yet returned.
        inject("GourmetSkillMixin", "corrosion", "HEAD", new CallbackInfoReturnable<Boolean>("corrosion", false), press);
        inject("GourmetSkillMixin", "corrosion", "RETURN", new CallbackInfoReturnable<Boolean>("corrosion", false), press);
        assertEquals(List.of(true), canGain(UNIQUE));
        // Only the RETURN of onPressed closes it.
        inject("GourmetSkillMixin", "onPressed", "RETURN", new CallbackInfo("onPressed", false), press);
        assertEquals(List.of(false), canGain(UNIQUE));

        // Outside a press, corrosion on its own opens the window at its HEAD and closes it at its
        // RETURN.
        inject("GourmetSkillMixin", "corrosion", "HEAD", new CallbackInfoReturnable<Boolean>("corrosion", false), press);
        assertEquals(List.of(true), canGain(UNIQUE));
        inject("GourmetSkillMixin", "corrosion", "RETURN", new CallbackInfoReturnable<Boolean>("corrosion", false), press);
        assertEquals(List.of(false), canGain(UNIQUE));
    }

    /**
     * Runs one HEAD check of StarvedSkill.canGain per instance and keeps the given order.
     */
    private static List<Boolean> canGain(ManasSkillInstance... instances) {
        return Arrays.stream(instances)
                .map(instance -> head("StarvedSkillMixin", "canGain", () -> StarvedSkill.canGain(instance), instance))
                .toList();
    }

    /**
     * A cancellable HEAD inject on a boolean method: the handler's value when it cancels, else the
     * target's own answer.
     */
    private static boolean head(String mixin, String method, BooleanSupplier target, Object... args) {
        // The second argument makes the callback cancellable, so the handler may cancel it and set
        // a return value.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>(method, true);
        try {
            // Reflection failures are rethrown as AssertionError because callers run head inside
            // lambdas, which cannot throw checked exceptions.
            inject(mixin, method, "HEAD", cir, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // For example, if the handler cancels with false, the result is false and the target is
        // never called, as with a real cancelled inject.
        return cir.isCancelled() ? cir.getReturnValue() : target.getAsBoolean();
    }

    private static void inject(String mixinName, String method, String at, CallbackInfo callback, Object... args)
            throws ReflectiveOperationException {
        Class<?> mixin = mixinClass(mixinName);
        // Takes the first declared method whose @Inject names the method and whose first @At
        // matches. Only at()[0] is read, and the JDK does not fix the order of getDeclaredMethods.
        for (Method handler : mixin.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject != null && List.of(inject.method()).contains(method) && inject.at()[0].value().equals(at)) {
                // The callback goes after the target's arguments, which is where a handler's
                // parameter list takes it.
                Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
                handlerArgs[args.length] = callback;
                handler.setAccessible(true);
                // A static handler needs no receiver; any other handler gets an instance from
                // receiver.
                handler.invoke(Modifier.isStatic(handler.getModifiers()) ? null : receiver(mixin), handlerArgs);
                return;
            }
        }
        throw new AssertionError(mixinName + " has no " + at + " inject on " + method);
    }

    private static Class<?> mixinClass(String name) throws ClassNotFoundException {
        // The mixin config is read from the class path on every call.
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                MixinTest.class.getResourceAsStream("/gluttony_steals.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Fails when the name is not listed, so a mixin class that exists but is not registered is
        // caught here.
        assertTrue(config.getAsJsonArray("mixins").asList().stream().anyMatch(entry -> entry.getAsString().equals(name)), name);
        // The class name is the config's package joined to the listed name.
        return Class.forName(config.get("package").getAsString() + "." + name);
    }

    /**
     * The handlers never read {@code this}, so a bare concrete subclass of the abstract mixin
     * stands in for the target it is merged into.
     */
    private static Object receiver(Class<?> mixin) throws ReflectiveOperationException {
        // A private lookup in the mixin allows defineClass to place a new class in the mixin's own
        // package and class loader.
        MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup());
        String superName = Type.getInternalName(mixin);
        try {
            // The $Applied subclass is defined only on the first call for each mixin. Later calls
            // find it by name, since defining it again would fail as a duplicate.
            return lookup.findClass(mixin.getName() + "$Applied").getConstructor().newInstance();
        } catch (ClassNotFoundException notYetDefined) {
            ClassWriter writer = new ClassWriter(0);
            // Generates a public class that extends the mixin and has one no-argument constructor
            // calling super. ClassWriter(0) computes nothing itself, so visitMaxs(1, 1) sizes the
            // stack and locals for just this.
            writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, superName + "$Applied", null, superName, null);
            MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
            init.visitVarInsn(Opcodes.ALOAD, 0);
            init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
            init.visitInsn(Opcodes.RETURN);
            init.visitMaxs(1, 1);
            writer.visitEnd();
            return lookup.defineClass(writer.toByteArray()).getConstructor().newInstance();
        }
    }

    /**
     * Each call makes a new Skill with the id test:<path>, so a tag added to one instance's skill
     * never touches another's.
     */
    private static ManasSkillInstance instance(Skill.SkillType type, String path) {
        return new Skill(type, ResourceLocation.fromNamespaceAndPath("test", path)).createDefaultInstance();
    }
}
