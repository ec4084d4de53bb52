// Stand-in for Forge's EntityLeaveLevelEvent, for running Smart Mobs without the game.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

// Posted when an entity is removed from a level, whether it died, exploded or despawned.
public class EntityLeaveLevelEvent extends Event {
    private final Entity entity;

    /**
     * Level dropped; Forge keeps it.
     */
    public EntityLeaveLevelEvent(Entity entity, Level level) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
