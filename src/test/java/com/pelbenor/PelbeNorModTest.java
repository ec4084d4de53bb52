/*
 * Tests the mod as a whole: setup through the mod event bus, reading a TOML config file from a
 * chosen directory, and the commands it registers. Each test opens its own Scene in
 * try-with-resources, so the mod is unregistered from the Forge bus when the block ends. Config
 * tests write pelbenor-common.toml into a per-test temporary directory before constructing the
 * Scene that reads it.
 */
package com.pelbenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pelbenor.config.PelbeNorConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

class PelbeNorModTest {
    /**
     * JUnit gives each test a new empty directory here.
     */
    @TempDir
    Path configDir;

    @Test
    void loadedModGivesItsGoalsToEveryNewMob() {
        try (Scene scene = new Scene()) {
            // The common setup event is posted before any mob is spawned, and the zombie spawned
            // after it has the player as its m_5448_ after one tick.
            FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
            scene.ground(0, 0, 30, 30);
            Player player = scene.player(20.5, Scene.GROUND, 10.5);
            Zombie zombie = scene.spawn(new Zombie(scene.level), 10.5, Scene.GROUND, 10.5);

            scene.tick(1);

            assertSame(player, zombie.m_5448_());
        }
    }

    @Test
    void configFileSwitchesGoalsOffAndSetsRanges() throws IOException {
        // Shrinks the zombie range to 10 and turns creeper omniscience off.
        Files.writeString(configDir.resolve("pelbenor-common.toml"),
                "[pelbenor.zombie]\nomniscienceRange = 10.0\n[pelbenor.creeper]\nomniscience = false\n");
        try (Scene scene = new Scene(configDir)) {
            scene.ground(0, 0, 30, 30);
            Player player = scene.player(25.5, Scene.GROUND, 10.5);
            Zombie zombie = scene.spawn(new Zombie(scene.level), 10.5, Scene.GROUND, 10.5);
            Creeper creeper = scene.spawn(new Creeper(scene.level), 10.5, Scene.GROUND, 12.5);

            scene.tick(1);
            // The player is 15 blocks off, outside the range of 10.
            assertNull(zombie.m_5448_());

            // At x 18.5 the player is 8 blocks from the zombie, inside the range.
            player.m_6021_(18.5, Scene.GROUND, 10.5);
            scene.tick(25);
            assertSame(player, zombie.m_5448_());
            // The creeper, two blocks from the zombie, still has no target after 25 ticks.
            assertNull(creeper.m_5448_());
        }
    }

    @Test
    void configFallsBackToDefaults() throws IOException {
        try (Scene scene = new Scene(configDir)) {
            // With no file in the directory the default 32.0 is read.
            assertEquals(32.0, PelbeNorConfig.ZOMBIE_OMNISCIENCE_RANGE.get());
        }
        // Holds an out-of-range range, a string where a boolean belongs, a cooldown of 5 and an
        // integer teleportRange.
        Files.writeString(configDir.resolve("pelbenor-common.toml"), "[pelbenor.zombie]\nomniscienceRange = 500.0\n"
                + "pillarBuilding = \"no\"\n[pelbenor.enderman]\nteleportCooldown = 5\nteleportRange = 100\n");
        try (Scene scene = new Scene(configDir)) {
            // 500 is not kept and reads back as 32.0, the string reads back as true and the
            // cooldown as 600, while the integer 100 is read as 100.0.
            assertEquals(32.0, PelbeNorConfig.ZOMBIE_OMNISCIENCE_RANGE.get());
            assertTrue(PelbeNorConfig.ZOMBIE_PILLAR_BUILDING.get());
            assertEquals(600, PelbeNorConfig.ENDERMAN_TELEPORT_COOLDOWN.get());
            assertEquals(100.0, PelbeNorConfig.ENDERMAN_TELEPORT_RANGE.get());
            // bridgeBuilding is absent from the file and reads as true.
            assertTrue(PelbeNorConfig.ZOMBIE_BRIDGE_BUILDING.get());
        }
    }

    @Test
    void commandsReplyAndRejectUnknownInput() throws CommandSyntaxException {
        try (Scene scene = new Scene()) {
            CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
            // Posting the event on the Forge bus is what fills the empty dispatcher with the mod's
            // command tree.
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
            CommandSourceStack source = new CommandSourceStack(0);

            dispatcher.execute("pelbenor test", source);
            // "pelbenor test" adds four messages to the source.
            assertEquals(4, source.getMessages().size());
            assertEquals("Smart Mobs mod is loaded and working!", source.getMessages().get(0));
            dispatcher.execute("pelbenor version", source);
            // The version reply is the fifth message, after the four from the test command.
            assertEquals("Smart Mobs v1.0.0", source.getMessages().get(4));

            // In the dispatcher, input that stops at a node with no command, or keeps words no
            // child matches, throws; "foo" fails at position 9.
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("pelbenor", source));
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("pelbenor foo", source));
            // Still five messages, so the two rejected inputs added none.
            assertEquals(5, source.getMessages().size());
        }
    }
}
