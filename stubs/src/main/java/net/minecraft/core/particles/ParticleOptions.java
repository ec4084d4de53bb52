// Stand-in for Minecraft's ParticleOptions, for running Smart Mobs without the game.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
