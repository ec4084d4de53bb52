// Stand-in for Minecraft's BlockHitResult, for running Smart Mobs without the game.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final Type type;
    private final BlockPos blockPos;

    public BlockHitResult(Type type, BlockPos blockPos) {
        this.type = type;
        this.blockPos = blockPos;
    }

    @Override
    public Type m_6662_() {
        return type;
    }
}
