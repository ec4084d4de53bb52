// Stand-in for Minecraft's MobEffectInstance, for running Smart Mobs without the game.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() {
        return effect;
    }

    // Counts one tick down; false once it has run out
    public boolean tick() {
        return --duration > 0;
    }
}
