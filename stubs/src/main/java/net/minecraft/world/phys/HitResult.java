// Stand-in for Minecraft's HitResult, for running Smart Mobs without the game.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type m_6662_();

    /**
     * Lacks ENTITY, which Minecraft's enum has.
     */
    public enum Type {
        MISS,
        BLOCK
    }
}
