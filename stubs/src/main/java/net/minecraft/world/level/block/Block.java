// Stand-in for Minecraft's Block, for running Smart Mobs without the game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean flammable;
    private final BlockState defaultState;

    // One state a block, carrying the block's plain properties
    Block(float hardness, boolean solid, boolean collides, boolean replaceable, boolean flammable,
            boolean fluid, SoundType soundType) {
        this.flammable = flammable;
        this.defaultState = new BlockState(this, hardness, solid, collides, replaceable, fluid, soundType);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    // Forge's IForgeBlock.isFlammable
    public boolean isFlammable(BlockState state, Level level, BlockPos pos, Direction face) {
        return flammable;
    }
}
