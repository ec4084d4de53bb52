// Stand-in for Brigadier's CommandSyntaxException, for running Smart Mobs without the game.
package com.mojang.brigadier.exceptions;

// Thrown for input that is not a command the source may run.
public class CommandSyntaxException extends Exception {
    /**
     * Takes a plain message, unlike Brigadier's, which is built from an exception type and a
     * Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
