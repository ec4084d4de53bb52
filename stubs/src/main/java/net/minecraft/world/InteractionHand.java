// Stand-in for Minecraft's InteractionHand, for running Smart Mobs without the game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
