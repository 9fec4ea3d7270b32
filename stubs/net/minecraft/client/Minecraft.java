// Stand-in for Minecraft's client: the local player, options, open screen and font. No renderer.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public Player player;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
