// Stand-in for Minecraft's SimpleParticleType, for running Smart Mobs without the game.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
