// Stand-in for Minecraft's SynchedEntityData, for running Smart Mobs without the game.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/**
 * Defining one accessor twice overwrites here, where Minecraft throws.
 */
public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public <T> void define(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values.get(accessor);
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor, value);
    }
}
