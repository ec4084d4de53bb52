// Stand-in for Minecraft's CommandSourceStack, for running Smart Mobs without the game.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

// Who runs a command: a permission level, and the replies it was sent.
public class CommandSourceStack {
    private final int permissionLevel;
    private final List<String> messages = new ArrayList<>();

    // Host-side.
    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // sendSuccess: shown on the console, as the server does, and kept.
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        // broadcast is ignored here; in the game, true may also send the message to operators.
        String text = message.get().getString();
        System.out.println(text);
        messages.add(text);
    }

    // Host-side: what this source was sent, oldest first.
    public List<String> getMessages() {
        return Collections.unmodifiableList(messages);
    }
}
