// Stand-in for Minecraft's Spider, for running Smart Mobs without the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Spider extends Mob {
    public Spider(Level level) {
        super(level, "Spider", 1.4f, 0.9f, 0.65f, 16.0f, 2.0f);
    }
}
