// Stand-in for Minecraft's EnderMan, for running Smart Mobs without the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderMan extends Mob {
    public EnderMan(Level level) {
        super(level, "Enderman", 0.6f, 2.9f, 2.55f, 40.0f, 7.0f);
    }
}
