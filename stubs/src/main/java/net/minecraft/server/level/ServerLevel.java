// Stand-in for Minecraft's ServerLevel, for running Smart Mobs without the game.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    // Block-break progress and particles have nothing to show them
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    /**
     * Always 0 here; Minecraft returns how many players the particles were sent to.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return 0;
    }
}
