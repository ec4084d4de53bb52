// Stand-in for Minecraft's ParticleTypes, for running Smart Mobs without the game.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123753_ = new SimpleParticleType(); // ITEM_SLIME
    public static final SimpleParticleType f_123760_ = new SimpleParticleType(); // PORTAL
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(); // SMOKE
    public static final SimpleParticleType f_123765_ = new SimpleParticleType(); // SQUID_INK
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(); // BLOCK
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(); // CRIT
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(); // EXPLOSION
}
