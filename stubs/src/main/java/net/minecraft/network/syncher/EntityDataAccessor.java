// Stand-in for Minecraft's EntityDataAccessor, for running Smart Mobs without the game.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
