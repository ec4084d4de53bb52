// Stand-in for Brigadier's CommandContext, for running Smart Mobs without the game.
package com.mojang.brigadier.context;

// What a running command is given: who ran it.
public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
