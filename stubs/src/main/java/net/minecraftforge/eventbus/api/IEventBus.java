// Stand-in for Forge's IEventBus, for running Smart Mobs without the game.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // Each public @SubscribeEvent method of the object that takes one Event
    // becomes a listener for that event type and its subclasses.
    void register(Object target);

    // Removes every listener that register (or addListener) made for the object.
    void unregister(Object target);

    // Adds a listener; its event type is read from the consumer's type argument.
    <T extends Event> void addListener(Consumer<T> listener);

    // Calls each listener whose event type matches the event.
    void post(Event event);
}
