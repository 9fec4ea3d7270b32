/*
 * Keeps a per-thread nesting depth of Gourmet copy calls, so isGourmetCopyActive is true only
 * while at least one such call is running on the current thread.
 */
package io.github.norranor.gluttonysteals.mixin;

final class SkillCopyContext {
    private static final ThreadLocal<Integer> GOURMET_COPY_DEPTH = ThreadLocal.withInitial(() -> 0);

    private SkillCopyContext() {
    }

    static void enterGourmetCopy() {
        GOURMET_COPY_DEPTH.set(GOURMET_COPY_DEPTH.get() + 1);
    }

    static void exitGourmetCopy() {
        int depth = GOURMET_COPY_DEPTH.get() - 1;
        // Removing the entry at zero or below resets it to the initial 0, so an extra exit can
        // never leave a negative depth.
        if (depth <= 0) {
            GOURMET_COPY_DEPTH.remove();
            return;
        }
        GOURMET_COPY_DEPTH.set(depth);
    }

    static boolean isGourmetCopyActive() {
        return GOURMET_COPY_DEPTH.get() > 0;
    }
}
