// Stand-in for Minecraft's EquipmentSlot, for running Smart Mobs without the game.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND
}
