// Stand-in for Minecraft's Arrow, for running Smart Mobs without the game.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Arrow extends Entity {
    private final LivingEntity owner;
    private double baseDamage = 2.0;
    private boolean critArrow;

    public Arrow(Level level, LivingEntity shooter) {
        super(level, "Arrow", 0.5f, 0.5f, 0.13f);
        this.owner = shooter;
        Vec3 eye = shooter.m_146892_();
        m_6034_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
    }

    public LivingEntity getOwner() {
        return owner;
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // The inaccuracy argument is ignored; Minecraft adds random spread scaled by it.
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
    }

    public void m_36781_(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public double m_36789_() {
        return baseDamage;
    }

    public void m_36762_(boolean critArrow) {
        this.critArrow = critArrow;
    }

    public boolean isCritArrow() {
        return critArrow;
    }
}
