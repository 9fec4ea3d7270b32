// Stand-in for Minecraft's MutableComponent: text with one colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    private ChatFormatting color;

    MutableComponent(String text, ChatFormatting color) {
        this.text = text;
        this.color = color;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        color = format;
        return this;
    }

    /**
     * Host: the colour the text is drawn in, or null for the default.
     */
    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(text, color);
    }
}
