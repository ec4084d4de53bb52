package com.pelbenor.ai;

import com.pelbenor.config.PelbeNorConfig;

import java.lang.reflect.Field;
import java.util.EnumSet;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Creeper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Rolls once per goal instance to power the creeper. A new goal is added each time the creeper
 * joins a level, so a creeper loaded again rolls again.
 */
public class CreeperPrePoweredGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Creeper creeper;
    private static final float PRE_POWERED_CHANCE = 0.15f; // 15% chance
    private boolean hasCheckedPower = false;
    
    public CreeperPrePoweredGoal(Creeper creeper) {
        this.creeper = creeper;
        this.m_7021_(EnumSet.noneOf(Goal.Flag.class));
    }
    
    @Override
    public boolean m_8036_() {
        if (!this.hasCheckedPower) {
            // Set before the roll, so a failed roll is never retried by this instance.
            this.hasCheckedPower = true;
            
            // Roll for pre-powered chance
            if (creeper.m_9236_().f_46441_.m_188501_() < PelbeNorConfig.CREEPER_PRE_POWERED_CHANCE.get()) {
                LOGGER.debug("Making creeper {} pre-powered", creeper.m_5446_().getString());
                
                // Set the creeper as powered using reflection
                try {
                    // The field is looked up by name at runtime. If the lookup or cast fails, the
                    // error is logged, the creeper stays unpowered, and true is still returned.
                    Field poweredField = Creeper.class.getDeclaredField("f_32274_");
                    poweredField.setAccessible(true);
                    EntityDataAccessor<Boolean> dataIsPowered = (EntityDataAccessor<Boolean>) poweredField.get(null);
                    
                    // Get the entity data and set it to powered
                    creeper.m_20088_().m_135381_(dataIsPowered, true);
                    
                    // Trigger visual effects by sending entity event
                    creeper.m_9236_().m_7605_(creeper, (byte) 35);
                } catch (Exception e) {
                    LOGGER.error("Failed to make creeper pre-powered: {}", e.getMessage());
                }
                
                // Returning true starts the goal, but the continue check is always false, so it
                // ends at once.
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        return false;
    }
    
    @Override
    public void m_8056_() {
        // Goal completes immediately after making creeper powered
    }
    
    @Override
    public void m_8041_() {
        // Nothing to stop
    }
    
    @Override
    public void m_8037_() {
        // No ticking needed
    }
}
