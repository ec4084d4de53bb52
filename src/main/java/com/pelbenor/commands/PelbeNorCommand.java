/*
 * Registers a command rooted at the literal "pelbenor" with two subcommands, "test" and "version",
 * each sending fixed text back to the command source. Nothing is reachable until register runs
 * with the server's dispatcher.
 */
package com.pelbenor.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class PelbeNorCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("pelbenor")
            .requires(source -> source.m_6761_(0)) // Allow all players
            .then(Commands.m_82127_("test")
                .executes(context -> {
                    context.getSource().m_288197_(() -> Component.m_237113_("Smart Mobs mod is loaded and working!"), false);
                    context.getSource().m_288197_(() -> Component.m_237113_("Enhanced AI for multiple mobs:"), false);
                    context.getSource().m_288197_(() -> Component.m_237113_("- Zombies: dig through blocks, build structures"), false);
                    context.getSource().m_288197_(() -> Component.m_237113_("- Skeletons: sniper-like accuracy"), false);
                    // Brigadier hands the int returned from executes back as the command's result;
                    // both subcommands return 1.
                    return 1;
                })
            )
            .then(Commands.m_82127_("version")
                .executes(context -> {
                    context.getSource().m_288197_(() -> Component.m_237113_("Smart Mobs v1.0.0"), false);
                    return 1;
                })
            );
        
        // Only the root literal is registered here; the two branches come along because then()
        // attached them to it above.
        dispatcher.register(command);
    }
}
