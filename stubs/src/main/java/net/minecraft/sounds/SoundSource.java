// Stand-in for Minecraft's SoundSource, for running Smart Mobs without the game.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE,
    PLAYERS,
    NEUTRAL
}
