// Stand-in for Minecraft's ParticleType, for running Smart Mobs without the game.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
