// Stand-in for Minecraft's Blocks, for running Smart Mobs without the game.
package net.minecraft.world.level.block;

/**
 * Only these nineteen blocks exist in this stub, unlike Minecraft's Blocks, which holds every
 * block of the game.
 */
public class Blocks {
    // hardness, solid, collides, replaceable, flammable, fluid, sound
    public static final Block f_50016_ = new Block(0.0f, false, false, true, false, false, SoundType.EMPTY); // AIR
    public static final Block f_49990_ = new Block(100.0f, false, false, true, false, true, SoundType.EMPTY); // WATER
    public static final Block f_49991_ = new Block(100.0f, false, false, true, false, true, SoundType.EMPTY); // LAVA
    public static final Block f_50033_ = new Block(4.0f, true, false, false, false, false, SoundType.COBWEB); // COBWEB
    public static final Block f_50034_ = new Block(0.0f, false, false, true, true, false, SoundType.GRASS); // GRASS
    public static final Block f_50035_ = new Block(0.0f, false, false, true, true, false, SoundType.GRASS); // FERN
    public static final Block f_50359_ = new Block(0.0f, false, false, true, true, false, SoundType.GRASS); // TALL_GRASS
    public static final Block f_50083_ = new Block(0.0f, false, false, true, false, false, SoundType.WOOL); // FIRE
    public static final Block f_50652_ = new Block(2.0f, true, true, false, false, false, SoundType.STONE); // COBBLESTONE
    public static final Block f_50752_ = new Block(-1.0f, true, true, false, false, false, SoundType.STONE); // BEDROCK
    public static final Block f_50257_ = new Block(-1.0f, false, false, false, false, false, SoundType.GLASS); // END_PORTAL
    public static final Block f_50446_ = new Block(-1.0f, false, false, false, false, false, SoundType.GLASS); // END_GATEWAY
    public static final Block f_50258_ = new Block(-1.0f, true, true, false, false, false, SoundType.GLASS); // END_PORTAL_FRAME
    public static final Block f_50375_ = new Block(-1.0f, true, true, false, false, false, SoundType.STONE); // BARRIER
    public static final Block f_50272_ = new Block(-1.0f, true, true, false, false, false, SoundType.STONE); // COMMAND_BLOCK
    public static final Block f_50447_ = new Block(-1.0f, true, true, false, false, false, SoundType.STONE); // REPEATING_COMMAND_BLOCK
    public static final Block f_50448_ = new Block(-1.0f, true, true, false, false, false, SoundType.STONE); // CHAIN_COMMAND_BLOCK
    public static final Block f_50677_ = new Block(-1.0f, true, true, false, false, false, SoundType.STONE); // STRUCTURE_BLOCK
    public static final Block f_50678_ = new Block(-1.0f, true, true, false, false, false, SoundType.STONE); // JIGSAW
}
