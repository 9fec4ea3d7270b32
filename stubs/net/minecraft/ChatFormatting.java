// Stand-in for Minecraft's ChatFormatting: the colours used here.
package net.minecraft;

public enum ChatFormatting {
    AQUA,
    GOLD
}
