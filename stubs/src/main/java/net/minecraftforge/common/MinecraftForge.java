// Stand-in for Forge's MinecraftForge, for running Smart Mobs without the game.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    // The Forge bus: game events such as entities joining a level.
    public static final IEventBus EVENT_BUS = new EventBus();
}
