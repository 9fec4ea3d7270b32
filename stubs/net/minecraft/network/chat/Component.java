// Stand-in for Minecraft's Component: plain text.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    String getString();

    MutableComponent copy();
}
