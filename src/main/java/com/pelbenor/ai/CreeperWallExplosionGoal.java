package com.pelbenor.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Goal that makes Creepers explode against walls when they can't reach their target
 */
public class CreeperWallExplosionGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Creeper creeper;
    private BlockPos wallPosition;
    private int explosionTimer;
    private int maxExplosionTime;
    private int pathCheckCooldown;
    
    private static final int EXPLOSION_DELAY = 60; // 3 seconds delay before explosion
    
    public CreeperWallExplosionGoal(Creeper creeper) {
        this.creeper = creeper;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    
    @Override
    public boolean m_8036_() {
        // Only use this goal if we have a target and can't reach it
        if (creeper.m_5448_() == null || !creeper.m_5448_().m_6084_()) {
            return false;
        }
        
        // Don't use if already ignited
        if (creeper.m_32311_()) {
            return false;
        }
        
        // Wait before checking the path again
        if (pathCheckCooldown > 0) {
            // The cooldown counts m_8036_ calls, not ticks, and is only decremented here. While it
            // is positive no path search runs.
            pathCheckCooldown--;
            return false;
        }
        
        // Check if we can path to the target
        PathNavigation navigation = creeper.m_21573_();
        Path path = navigation.m_6570_(creeper.m_5448_(), 0);
        
        // If there's a valid path, don't use this goal
        if (path != null && path.m_77403_()) {
            pathCheckCooldown = 40; // Check again in 2 seconds
            return false;
        }
        
        // Find a wall to explode against
        BlockPos wall = findWallToExplodeAt();
        if (wall != null) {
            this.wallPosition = wall;
            this.explosionTimer = 0;
            this.maxExplosionTime = EXPLOSION_DELAY;
            // Cleared on start; m_8041_ sets a fresh 60 when the goal ends.
            this.pathCheckCooldown = 0;
            return true;
        }
        
        pathCheckCooldown = 40; // Check again in 2 seconds
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        // Continue until we explode or no longer need to
        if (creeper.m_5448_() == null || !creeper.m_5448_().m_6084_()) {
            return false;
        }
        
        if (wallPosition == null) {
            return false;
        }
        
        // Stop if already ignited
        if (creeper.m_32311_()) {
            return false;
        }
        
        // Check if we can now path to the target
        PathNavigation navigation = creeper.m_21573_();
        Path path = navigation.m_6570_(creeper.m_5448_(), 0);
        
        // Unlike m_8036_, this path check has no cooldown and runs on every call, so the goal ends
        // as soon as a path passing m_77403_ appears.
        if (path != null && path.m_77403_()) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public void m_8056_() {
        LOGGER.debug("Creeper {} starting wall explosion sequence at {}", 
                    creeper.m_5446_().getString(), wallPosition);
    }
    
    @Override
    public void m_8041_() {
        this.wallPosition = null;
        this.explosionTimer = 0;
        this.pathCheckCooldown = 60; // 3 second cooldown before checking again
        
        // Stop any navigation
        creeper.m_21573_().m_26573_();
    }
    
    @Override
    public void m_8037_() {
        if (wallPosition == null) return;
        
        // Move towards the wall position
        double distanceSqr = creeper.m_20238_(Vec3.m_82512_(wallPosition));
        if (distanceSqr > 9.0) { // 3 blocks
            creeper.m_21573_().m_26519_(wallPosition.m_123341_(), wallPosition.m_123342_(), wallPosition.m_123343_(), 1.0);
            return;
        }
        
        // Stand at the wall and start explosion timer
        creeper.m_21563_().m_24964_(Vec3.m_82512_(wallPosition));
        // The timer only advances while within 3 blocks. It is not reset when the creeper drifts
        // away, so time already spent near the wall still counts.
        explosionTimer++;
        
        // Explode after timer
        if (explosionTimer >= maxExplosionTime) {
            LOGGER.debug("Creeper {} exploding at wall position {}", 
                        creeper.m_5446_().getString(), wallPosition);
            creeper.m_32312_();
            // State is cleared right after m_32312_, so wallPosition is null and the next m_8045_
            // call returns false. If m_8041_ runs again when the goal stops, it only repeats the
            // same reset.
            m_8041_();
        }
    }
    
    /**
     * Finds a suitable wall to explode against
     */
    private BlockPos findWallToExplodeAt() {
        if (creeper.m_5448_() == null) {
            return null;
        }
        
        Vec3 creeperPos = creeper.m_20182_();
        Vec3 targetPos = creeper.m_5448_().m_20182_();
        Vec3 direction = targetPos.m_82546_(creeperPos).m_82541_();
        
        // Check positions in the direction of the target
        for (int distance = 1; distance <= 8; distance++) {
            Vec3 checkPos = creeperPos.m_82549_(direction.m_82490_(distance));
            // Math.floor comes before the cast so negative coordinates round down. -0.5 becomes
            // block -1, where a plain cast would give 0.
            BlockPos blockPos = new BlockPos((int) Math.floor(checkPos.f_82479_), (int) Math.floor(checkPos.f_82480_), (int) Math.floor(checkPos.f_82481_));
            
            // Check if this is a wall block
            Level level = creeper.m_9236_();
            BlockState blockState = level.m_8055_(blockPos);
            
            if (isWallBlock(blockState, blockPos)) {
                // Check if we have enough walls around to be "in" a wall
                if (isPartOfWall(blockPos)) {
                    return blockPos;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Air and the listed blocks never qualify, whatever their shape; anything else must pass
     * m_280296_.
     */
    private boolean isWallBlock(BlockState blockState, BlockPos pos) {
        // Don't target air
        if (blockState.m_60795_()) {
            return false;
        }
        
        // Don't target certain blocks
        Block block = blockState.m_60734_();
        if (block == Blocks.f_50752_ || block == Blocks.f_50375_ || 
            block == Blocks.f_50272_ || block == Blocks.f_50448_ ||
            block == Blocks.f_50447_ || block == Blocks.f_50677_) {
            return false;
        }
        
        // Check if it's a solid block (potential wall)
        return blockState.m_280296_();
    }
    
    private boolean isPartOfWall(BlockPos blockPos) {
        // Check if this block has at least 2 solid neighbors
        Level level = creeper.m_9236_();
        
        // Check horizontal neighbors
        int solidNeighbors = 0;
        // Counts the 8 surrounding blocks in the same layer plus the ones above and below, so at
        // most 10. Neighbours only need m_280296_, so blocks rejected by isWallBlock still count
        // here.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x == 0 && z == 0) continue;
                
                BlockPos neighborPos = blockPos.m_7918_(x, 0, z);
                BlockState neighborState = level.m_8055_(neighborPos);
                
                if (neighborState.m_280296_()) {
                    solidNeighbors++;
                }
            }
        }
        
        // Check vertical neighbors
        BlockPos above = blockPos.m_7494_();
        BlockPos below = blockPos.m_7495_();
        
        if (level.m_8055_(above).m_280296_()) {
            solidNeighbors++;
        }
        if (level.m_8055_(below).m_280296_()) {
            solidNeighbors++;
        }
        
        // Need at least 2 solid neighbors to be considered part of a wall
        return solidNeighbors >= 2;
    }
}
