package com.pelbenor.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Never actually runs as a goal. Its first start check subscribes the instance to the Forge bus.
 * The listeners then leave fire around the creeper when it dies or leaves the level while
 * m_32310_() is above zero.
 */
public class CreeperNapalmGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Creeper creeper;
    private static final int FIRE_DURATION = 100; // 5 seconds in ticks
    private static final int FIRE_RADIUS = 3;
    private boolean hasRegisteredListener = false;
    
    public CreeperNapalmGoal(Creeper creeper) {
        this.creeper = creeper;
        this.m_7021_(EnumSet.noneOf(Goal.Flag.class));
    }
    
    @Override
    public boolean m_8036_() {
        // Register for death events
        if (!hasRegisteredListener) {
            // Subscription waits for the first start check, so a creeper whose goals never get
            // checked never gets listeners. Once subscribed, the instance stays on the bus until a
            // handler sees this creeper.
            MinecraftForge.EVENT_BUS.register(this);
            hasRegisteredListener = true;
        }
        return false; // This goal doesn't actively run
    }
    
    @Override
    public boolean m_8045_() {
        return false;
    }
    
    @Override
    public void m_8056_() {
    }
    
    @Override
    public void m_8041_() {
    }
    
    @Override
    public void m_8037_() {
    }
    
    // Listen for this creeper's death to create the napalm effect
    @SubscribeEvent
    public void onCreeperDeath(LivingDeathEvent event) {
        if (event.getEntity() == creeper) {
            LOGGER.debug("Creeper {} died, checking for explosion napalm effect", creeper.m_5446_().getString());
            
            if (creeper.m_32310_() > 0) {
                // Creeper is about to explode, so create napalm effect
                createNapalmEffect(creeper.m_20183_());
            }
            
            // Unregister listener after death
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }
    
    // An exploding creeper leaves the level without a death event, as does one that despawns
    @SubscribeEvent
    public void onCreeperLeave(EntityLeaveLevelEvent event) {
        if (event.getEntity() == creeper) {
            if (creeper.m_32310_() > 0) {
                createNapalmEffect(creeper.m_20183_());
            }
            // Unsubscribing on the first match means a death followed by a leave does not create
            // fire twice.
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }
    
    private void createNapalmEffect(BlockPos explosionCenter) {
        Level level = creeper.m_9236_();
        
        // Fire is placed only on the server side of the level.
        if (level.f_46443_) {
            return;
        }
        
        LOGGER.debug("Creating napalm effect at {}", explosionCenter);
        
        // Create fire in radius around explosion
        for (int x = -FIRE_RADIUS; x <= FIRE_RADIUS; x++) {
            for (int z = -FIRE_RADIUS; z <= FIRE_RADIUS; z++) {
                for (int y = -1; y <= 2; y++) {
                    BlockPos firePos = explosionCenter.m_7918_(x, y, z);
                    
                    // Check if we should place fire here
                    if (shouldPlaceFire(level, firePos, explosionCenter)) {
                        placeFire(level, firePos);
                    }
                }
            }
        }
    }
    
    private boolean shouldPlaceFire(Level level, BlockPos pos, BlockPos center) {
        // Check distance from center
        double distance = Math.sqrt(pos.m_123331_(center));
        if (distance > FIRE_RADIUS) {
            return false;
        }
        
        BlockState blockState = level.m_8055_(pos);
        BlockState belowState = level.m_8055_(pos.m_7495_());
        
        // Don't place fire on certain blocks
        if (blockState.m_60734_() == Blocks.f_49990_ || blockState.m_60734_() == Blocks.f_49991_) {
            return false;
        }
        
        // Place fire on air blocks that have solid block below
        if (blockState.m_60795_() && belowState.m_280296_()) {
            return true;
        }
        
        // Place fire on flammable blocks
        if (blockState.m_60734_().isFlammable(blockState, level, pos, null)) {
            return true;
        }
        
        // Random chance for other blocks (creates more natural spread)
        return level.f_46441_.m_188501_() < 0.7f;
    }
    
    private void placeFire(Level level, BlockPos pos) {
        BlockState currentState = level.m_8055_(pos);
        
        // Destroy flammable blocks first
        if (currentState.m_60734_().isFlammable(currentState, level, pos, null)) {
            // Flammable blocks are removed without drops, so the fire below can take their place.
            level.m_46961_(pos, false); // Don't drop items
        }
        
        // Place fire if the position is now air
        if (level.m_8055_(pos).m_60795_()) {
            // Flag 3 updates neighbours and sends the change to clients.
            level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
            
            // Schedule a fire tick after the duration
            level.m_186460_(pos, Blocks.f_50083_, FIRE_DURATION);
        }
    }
}
