// Stand-in for Minecraft's GuiGraphics: records each drawn string instead of rendering it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<DrawnString> drawn = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new DrawnString(text, x, y));
    }

    /**
     * Host: what was drawn, in order.
     */
    public List<DrawnString> drawn() {
        return drawn;
    }

    public record DrawnString(Component text, int x, int y) {
    }
}
