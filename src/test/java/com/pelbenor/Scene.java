/*
 * Builds a small world for one test: constructing a Scene points the mod loading context at a
 * config directory and creates a PelbeNorMod, then the level receives blocks through fill and
 * entities through spawn. tick advances the level a set number of times, and close unregisters the
 * mod from the Forge bus. A Scene must be closed after use so the mod stops receiving events.
 */
package com.pelbenor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;

// A test's world: the mod loaded as Forge loads it, a level, and the blocks and entities put into it
final class Scene implements AutoCloseable {
    /**
     * Entities are placed at this height, one above the top layer that ground lays at GROUND - 1.
     */
    static final int GROUND = 64;

    final PelbeNorMod mod;
    final ServerLevel level = new ServerLevel();

    Scene() {
        this(emptyConfigDir());
    }

    Scene(Path configDir) {
        // The directory must be set before the mod is constructed so the mod reads its config from
        // it.
        ModLoadingContext.get().setConfigDir(configDir);
        mod = new PelbeNorMod();
    }

    private static Path emptyConfigDir() {
        try {
            // A new empty directory each time, so a Scene built without one reads no config file.
            return Files.createTempDirectory("pelbenor-config");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Ground two blocks thick, its top just under y = GROUND
    Scene ground(int x1, int z1, int x2, int z2) {
        // Fills layers GROUND - 2 and GROUND - 1 over the given x and z rectangle.
        return fill(Blocks.f_50652_, x1, GROUND - 2, z1, x2, GROUND - 1, z2);
    }

    /**
     * All six bounds are inclusive, so fill(b, 12, Y, 10, 12, Y, 10) sets one block.
     */
    Scene fill(Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
                }
            }
        }
        return this;
    }

    Block block(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    Player player(double x, double y, double z) {
        return spawn(new Player(level, "Steve"), x, y, z);
    }

    <T extends Entity> T spawn(T entity, double x, double y, double z) {
        // The position is set before the entity is added to the level.
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    @Override
    public void close() {
        // Without this, a mod from an earlier scene would keep handling events posted on the
        // shared Forge bus.
        MinecraftForge.EVENT_BUS.unregister(mod);
    }
}
