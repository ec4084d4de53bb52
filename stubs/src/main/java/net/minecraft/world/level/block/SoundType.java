// Stand-in for Minecraft's SoundType, for running Smart Mobs without the game.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

/**
 * Only break and hit sounds; Minecraft's SoundType also has step, place, fall sounds, volume,
 * pitch.
 */
public class SoundType {
    public static final SoundType EMPTY = new SoundType("intentionally_empty");
    public static final SoundType STONE = new SoundType("block.stone");
    public static final SoundType GRASS = new SoundType("block.grass");
    public static final SoundType WOOL = new SoundType("block.wool");
    public static final SoundType GLASS = new SoundType("block.glass");
    public static final SoundType COBWEB = new SoundType("block.cobweb");

    private final SoundEvent breakSound;
    private final SoundEvent hitSound;

    private SoundType(String name) {
        this.breakSound = new SoundEvent(name + ".break");
        this.hitSound = new SoundEvent(name + ".hit");
    }

    public SoundEvent m_56775_() {
        return breakSound;
    }

    public SoundEvent m_56778_() {
        return hitSound;
    }
}
