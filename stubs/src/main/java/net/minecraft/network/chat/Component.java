// Stand-in for Minecraft's Component, for running Smart Mobs without the game.
package net.minecraft.network.chat;

// A chat text; here only plain text.
public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    // Component.literal
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
