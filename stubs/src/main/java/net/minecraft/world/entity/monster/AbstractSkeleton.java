// Stand-in for Minecraft's AbstractSkeleton, for running Smart Mobs without the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Mob {
    protected AbstractSkeleton(Level level, String name) {
        super(level, name, 0.6f, 1.99f, 1.74f, 20.0f, 2.0f);
    }
}
