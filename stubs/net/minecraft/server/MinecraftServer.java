// Stand-in for Minecraft's MinecraftServer: only named by GameRules.BooleanValue.set.
package net.minecraft.server;

public class MinecraftServer {
}
