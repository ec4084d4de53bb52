// Stand-in for Minecraft's Sensing, for running Smart Mobs without the game.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

/**
 * Casts a new ray on each call; Minecraft's Sensing caches results per tick.
 */
public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean m_148306_(Entity entity) {
        ClipContext clip = new ClipContext(mob.m_146892_(), entity.m_146892_(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, mob);
        return mob.m_9236_().m_45547_(clip).m_6662_() == HitResult.Type.MISS;
    }
}
