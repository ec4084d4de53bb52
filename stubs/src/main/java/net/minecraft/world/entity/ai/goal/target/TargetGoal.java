// Stand-in for Minecraft's TargetGoal, for running Smart Mobs without the game.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    // Stopping drops the mob's target
    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }
}
