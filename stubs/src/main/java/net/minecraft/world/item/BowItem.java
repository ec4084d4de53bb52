// Stand-in for Minecraft's BowItem, for running Smart Mobs without the game.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(String id) {
        super(id);
    }
}
