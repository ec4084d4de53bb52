// Stand-in for Minecraft's LookControl, for running Smart Mobs without the game.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Turns the mob at once and ignores both rotation limits, unlike Minecraft's gradual turn.
 */
public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity entity, float maxYRot, float maxXRot) {
        m_24964_(entity.m_146892_());
    }

    public void m_24946_(double x, double y, double z) {
        m_24964_(new Vec3(x, y, z));
    }

    public void m_24964_(Vec3 point) {
        mob.setLookAngle(point.m_82546_(mob.m_146892_()));
    }
}
