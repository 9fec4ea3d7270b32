// Stand-in for Minecraft's GameRules: boolean rules, each level starting from the registered defaults.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private final Map<Key<?>, Object> rules = new HashMap<>();

    public static <T> Key<T> register(String id, Category category, Type<T> type) {
        return new Key<>(id, category, type);
    }

    /**
     * A rule this level has not changed yet starts from its registered default.
     */
    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.type().factory().get());
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public enum Category {
        PLAYER,
        MOBS
    }

    public record Key<T>(String id, Category category, Type<T> type) {
    }

    public record Type<T>(Supplier<T> factory) {
    }

    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean get() {
            return value;
        }

        /**
         * As /gamerule does; the server is not needed here.
         */
        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
