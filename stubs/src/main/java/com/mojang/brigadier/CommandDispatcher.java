// Stand-in for Brigadier's CommandDispatcher, for running Smart Mobs without the game.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    // How much input Brigadier shows before the error position.
    private static final int CONTEXT_AMOUNT = 10;

    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    // Walks the input's space-separated words down the literal nodes the source may use,
    // then runs the command of the last node matched.
    public int execute(String input, S source) throws CommandSyntaxException {
        List<LiteralArgumentBuilder<S>> children = roots;
        LiteralArgumentBuilder<S> node = null;
        int cursor = 0;
        while (true) {
            int end = input.indexOf(' ', cursor);
            if (end < 0) {
                end = input.length();
            }
            LiteralArgumentBuilder<S> match = null;
            for (LiteralArgumentBuilder<S> child : children) {
                if (child.getLiteral().equals(input.substring(cursor, end)) && child.getRequirement().test(source)) {
                    match = child;
                    break;
                }
            }
            if (match == null) {
                break;
            }
            node = match;
            children = match.getArguments();
            // As in Brigadier, the space is stepped over only when something follows it.
            if (end + 1 >= input.length()) {
                cursor = end;
                break;
            }
            cursor = end + 1;
        }
        if (cursor < input.length()) {
            throw error(node == null ? "Unknown command" : "Incorrect argument for command", input, cursor);
        }
        if (node == null || node.getCommand() == null) {
            throw error("Unknown command", input, cursor);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }

    // The message as Brigadier's getMessage shows it: at most the last ten
    // characters of input before the position, "..." marking any cut.
    private static CommandSyntaxException error(String message, String input, int cursor) {
        String context = (cursor > CONTEXT_AMOUNT ? "..." : "")
                + input.substring(Math.max(0, cursor - CONTEXT_AMOUNT), cursor);
        return new CommandSyntaxException(message + " at position " + cursor + ": " + context + "<--[HERE]");
    }
}
