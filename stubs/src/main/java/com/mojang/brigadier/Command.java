// Stand-in for Brigadier's Command, for running Smart Mobs without the game.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

// What a command node runs; the result is the command's result count.
@FunctionalInterface
public interface Command<S> {
    /**
     * Brigadier's Command also declares SINGLE_SUCCESS = 1; this stub leaves it out.
     */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
