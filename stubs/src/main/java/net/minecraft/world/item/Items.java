// Stand-in for Minecraft's Items, for running Smart Mobs without the game.
package net.minecraft.world.item;

public class Items {
    /**
     * Plain Items, unlike the game's PickaxeItem and BlockItem classes.
     */
    public static final Item f_41905_ = new Item("stone");
    public static final Item f_42048_ = new Item("netherrack");
    public static final Item f_42329_ = new Item("dirt");
    public static final Item f_42385_ = new Item("iron_pickaxe");
    public static final Item f_42390_ = new Item("diamond_pickaxe");
    public static final Item f_42395_ = new Item("netherite_pickaxe");
    public static final Item f_42411_ = new BowItem("bow");
    public static final Item f_42594_ = new Item("cobblestone");
}
