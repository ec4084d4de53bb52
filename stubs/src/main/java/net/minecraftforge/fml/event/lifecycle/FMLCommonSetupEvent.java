// Stand-in for Forge's FMLCommonSetupEvent, for running Smart Mobs without the game.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

// Posted on the mod bus once the mods are constructed.
public class FMLCommonSetupEvent extends Event {
}
