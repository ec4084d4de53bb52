// Stand-in for Minecraft's Creeper, for running Smart Mobs without the game.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class Creeper extends Mob {
    private static final EntityDataAccessor<Boolean> f_32274_ = new EntityDataAccessor<>();
    private static final int MAX_SWELL = 30;
    private static final int EXPLOSION_RADIUS = 3;

    private boolean ignited;
    private int swellDir = -1;
    private int swell;

    public Creeper(Level level) {
        super(level, "Creeper", 0.6f, 1.7f, 1.445f, 20.0f, 2.0f);
        m_20088_().define(f_32274_, false);
    }

    public boolean isPowered() {
        return m_20088_().get(f_32274_);
    }

    public int m_32310_() {
        return swellDir;
    }

    public boolean m_32311_() {
        return ignited;
    }

    public void m_32312_() {
        ignited = true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!m_6084_()) {
            return;
        }
        if (ignited) {
            swellDir = 1;
        }
        swell = Math.max(0, swell + swellDir);
        if (swell >= MAX_SWELL) {
            explode();
        }
    }

    // Clears the breakable blocks around it and leaves the level, with no death event
    private void explode() {
        int radius = isPowered() ? EXPLOSION_RADIUS * 2 : EXPLOSION_RADIUS;
        BlockPos center = m_20183_();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    float hardness = m_9236_().m_8055_(pos).m_60800_(m_9236_(), pos);
                    // Blocks are chosen by distance and hardness alone and no entity is hurt;
                    // Minecraft's Creeper calls the level's explosion, which uses blast resistance
                    // and damages nearby entities.
                    if (Vec3.m_82512_(pos).m_82554_(m_20182_()) <= radius && hardness >= 0 && hardness <= 10) {
                        m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
        discard();
    }
}
