// Stand-in for Forge's Event, for running Smart Mobs without the game.
package net.minecraftforge.eventbus.api;

// Base class of every event posted on an event bus.
public class Event {
}
