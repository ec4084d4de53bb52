// Stand-in for Minecraft's ClipContext, for running Smart Mobs without the game.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    final Vec3 from;
    final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    // Which blocks stop the ray: those with a collider
    public enum Block {
        COLLIDER
    }

    // Which fluids stop the ray: none
    public enum Fluid {
        NONE
    }
}
