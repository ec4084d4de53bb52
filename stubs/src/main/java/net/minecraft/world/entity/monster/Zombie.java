// Stand-in for Minecraft's Zombie, for running Smart Mobs without the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(Level level) {
        super(level, "Zombie", 0.6f, 1.95f, 1.74f, 20.0f, 3.0f);
    }
}
