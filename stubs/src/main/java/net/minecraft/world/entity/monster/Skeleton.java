// Stand-in for Minecraft's Skeleton, for running Smart Mobs without the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class Skeleton extends AbstractSkeleton {
    public Skeleton(Level level) {
        super(level, "Skeleton");
    }
}
