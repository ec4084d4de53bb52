// Stand-in for Minecraft's MoveControl, for running Smart Mobs without the game.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    private final Mob mob;
    private boolean hasWanted;
    private double wantedX;
    private double wantedZ;
    private double speed;
    private float strafeForward;
    private float strafeRight;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        this.hasWanted = true;
        this.wantedX = x;
        this.wantedZ = z;
        this.speed = speed;
    }

    public void m_24988_(float forward, float sideways) {
        this.strafeForward = forward;
        this.strafeRight = sideways;
    }

    // One step toward the wanted position, while no path is followed
    public void tick() {
        if (hasWanted && mob.stepToward(wantedX, wantedZ, speed * 0.25)) {
            hasWanted = false;
        }
    }
}
