// Stand-in for Minecraft's SoundEvents, for running Smart Mobs without the game.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11850_ = new SoundEvent("entity.enderman.scream");
    public static final SoundEvent f_11852_ = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent f_12435_ = new SoundEvent("entity.spider.step");
    public static final SoundEvent f_12447_ = new SoundEvent("block.stone.place");
    public static final SoundEvent f_12599_ = new SoundEvent("entity.zombie.attack_wooden_door");
    public static final SoundEvent f_12601_ = new SoundEvent("entity.zombie.break_wooden_door");
}
