// Stand-in for Minecraft's CommandSourceStack: where a command runs, with what permission, and its output.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Each message goes straight to the output consumer; sendSuccess ignores allowLogging, unlike
 * Minecraft, which also broadcasts logged messages to operators.
 */
public class CommandSourceStack {
    private final Consumer<Component> output;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(Consumer<Component> output, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel) {
        this.output = output;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vec2 getRotation() {
        return rotation;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        output.accept(message.get());
    }

    public void sendFailure(Component message) {
        output.accept(message);
    }
}
