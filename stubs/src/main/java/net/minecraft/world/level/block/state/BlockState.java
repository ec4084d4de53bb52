// Stand-in for Minecraft's BlockState, for running Smart Mobs without the game.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;

/**
 * Each property is a fixed value given to the constructor, whereas Minecraft's BlockState reads
 * them from its block and, for collision, from a shape.
 */
public class BlockState {
    private final Block block;
    private final float hardness;
    private final boolean solid;
    private final boolean collides;
    private final boolean replaceable;
    private final FluidState fluidState;
    private final SoundType soundType;

    public BlockState(Block block, float hardness, boolean solid, boolean collides, boolean replaceable,
            boolean fluid, SoundType soundType) {
        this.block = block;
        this.hardness = hardness;
        this.solid = solid;
        this.collides = collides;
        this.replaceable = replaceable;
        this.fluidState = new FluidState(!fluid);
        this.soundType = soundType;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public boolean m_247087_() {
        return replaceable;
    }

    public boolean m_280296_() {
        return solid;
    }

    public float m_60800_(Level level, BlockPos pos) {
        return hardness;
    }

    public FluidState m_60819_() {
        return fluidState;
    }

    public SoundType m_60827_() {
        return soundType;
    }

    // Whether entities and rays are stopped by it
    public boolean hasCollision() {
        return collides;
    }
}
