package com.pelbenor.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
 * Lets a creeper that cannot path to its living target dig through one breakable block on the
 * straight line toward it. It shows crack progress and breaks the block with drops. It claims MOVE
 * and LOOK, so other goals needing those flags cannot run alongside it.
 */
public class CreeperBreachGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Creeper creeper;
    private BlockPos targetBlockPos;
    private int breakingTime;
    private int maxBreakingTime;
    private float breakProgress;
    private Path path;
    private int reachCheckCounter;
    
    public CreeperBreachGoal(Creeper creeper) {
        this.creeper = creeper;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    
    @Override
    public boolean m_8036_() {
        if (creeper.m_5448_() == null || !creeper.m_5448_().m_6084_()) {
            return false;
        }
        
        // Check if we can reach the target normally
        PathNavigation navigation = creeper.m_21573_();
        Path pathToTarget = navigation.m_6570_(creeper.m_5448_(), 0);
        
        if (pathToTarget != null && pathToTarget.m_77403_()) {
            return false; // We can reach normally, don't need to breach
        }
        
        // Check if there's a block between us and target
        BlockPos blockToBreak = findBlockingBlock();
        if (blockToBreak != null) {
            // maxBreakingTime is fixed here. If the block is swapped for a different one later,
            // the old time still applies.
            targetBlockPos = blockToBreak;
            breakingTime = 0;
            maxBreakingTime = getBreakingTime(blockToBreak);
            breakProgress = 0.0F;
            path = navigation.m_7864_(blockToBreak, 0);
            reachCheckCounter = 0;
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        if (creeper.m_5448_() == null || !creeper.m_5448_().m_6084_()) {
            return false;
        }
        
        if (targetBlockPos == null) {
            return false;
        }
        
        Level level = creeper.m_9236_();
        BlockState blockState = level.m_8055_(targetBlockPos);
        
        // Stop if block is destroyed or no longer exists
        if (blockState.m_60795_() || blockState.m_60734_() == Blocks.f_50016_) {
            return false;
        }
        
        // Check if we can reach the target now
        reachCheckCounter++;
        // The path check runs when the counter passes 20, which is every 21st call, and then
        // resets the counter.
        if (reachCheckCounter > 20) { // Check every second
            PathNavigation navigation = creeper.m_21573_();
            Path pathToTarget = navigation.m_6570_(creeper.m_5448_(), 0);
            if (pathToTarget != null && pathToTarget.m_77403_()) {
                return false; // We can reach now, stop breaching
            }
            reachCheckCounter = 0;
        }
        
        return true;
    }
    
    @Override
    public void m_8056_() {
        LOGGER.debug("Creeper {} starting to breach block at {}", creeper.m_5446_().getString(), targetBlockPos);
    }
    
    @Override
    public void m_8041_() {
        // Reset breaking progress
        Level level = creeper.m_9236_();
        // Sends -1 for this creeper's id to clear its crack display; the tick sends 0 and up while
        // breaking.
        if (level instanceof ServerLevel serverLevel && targetBlockPos != null) {
            serverLevel.m_6801_(creeper.m_19879_(), targetBlockPos, -1);
        }
        
        // Clearing targetBlockPos makes the next continue check fail, so calling this from the
        // tick ends the goal.
        targetBlockPos = null;
        breakingTime = 0;
        breakProgress = 0.0F;
        path = null;
        creeper.m_21573_().m_26573_();
    }
    
    @Override
    public void m_8037_() {
        if (targetBlockPos == null) {
            return;
        }
        
        Level level = creeper.m_9236_();
        BlockState blockState = level.m_8055_(targetBlockPos);
        
        // Check if block still exists
        if (blockState.m_60795_() || blockState.m_60734_() == Blocks.f_50016_) {
            m_8041_();
            return;
        }
        
        // Move towards the block if not close enough
        double distanceSqr = creeper.m_20238_(Vec3.m_82512_(targetBlockPos));
        // This is a squared distance, so it means within 2 blocks of the block centre.
        if (distanceSqr > 4.0) {
            // Give up if there is no path, or it ended short of the block
            if (!creeper.m_21573_().m_26536_(path, 1.0)) {
                m_8041_();
            }
            return;
        }
        
        // Look at the block
        creeper.m_21563_().m_24964_(Vec3.m_82512_(targetBlockPos));
        
        // Progress breaking
        breakingTime++;
        // Progress grows by 1/maxBreakingTime per tick. With 45 ticks, the stage sent below climbs
        // from 0 and reaches 10 on the tick the block breaks.
        breakProgress = (float) breakingTime / (float) maxBreakingTime;
        
        // Show breaking progress
        if (level instanceof ServerLevel serverLevel) {
            int progressStage = (int) (breakProgress * 10.0F);
            serverLevel.m_6801_(creeper.m_19879_(), targetBlockPos, progressStage);
        }
        
        // Play breaking sounds
        if (breakingTime % 10 == 0) {
            level.m_5594_(null, targetBlockPos, SoundEvents.f_12599_, SoundSource.HOSTILE, 0.5F, 0.8F + level.f_46441_.m_188501_() * 0.4F);
        }
        
        // Create particle effects
        if (breakingTime % 5 == 0 && level instanceof ServerLevel serverLevel) {
            Vec3 blockCenter = Vec3.m_82512_(targetBlockPos);
            serverLevel.m_8767_(ParticleTypes.f_123797_, blockCenter.f_82479_, blockCenter.f_82480_, blockCenter.f_82481_, 5, 0.3, 0.3, 0.3, 0.1);
        }
        
        // Break the block when progress is complete
        if (breakProgress >= 1.0F) {
            // Passing true makes the broken block drop items.
            level.m_46961_(targetBlockPos, true);
            level.m_5594_(null, targetBlockPos, SoundEvents.f_12601_, SoundSource.HOSTILE, 1.0F, 0.8F + level.f_46441_.m_188501_() * 0.4F);
            
            if (level instanceof ServerLevel serverLevel) {
                Vec3 blockCenter = Vec3.m_82512_(targetBlockPos);
                serverLevel.m_8767_(ParticleTypes.f_123813_, blockCenter.f_82479_, blockCenter.f_82480_, blockCenter.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
            }
            
            m_8041_();
        }
    }
    
    private BlockPos findBlockingBlock() {
        if (creeper.m_5448_() == null) {
            return null;
        }
        
        Vec3 creeperPos = creeper.m_20182_();
        Vec3 targetPos = creeper.m_5448_().m_20182_();
        
        // Check blocks along the direct line to target
        Vec3 direction = targetPos.m_82546_(creeperPos).m_82541_();
        
        // Samples 10 points at 1-block steps from the creeper's position and returns the first one
        // that qualifies. With a target closer than 10 blocks, points past it are tested too, and
        // isBlockBlockingPath's tolerance is what filters them.
        for (int i = 1; i <= 10; i++) {
            Vec3 checkPos = creeperPos.m_82549_(direction.m_82490_(i));
            // Math.floor before the cast makes negative coordinates round down, so -0.5 gives -1,
            // not 0.
            BlockPos blockPos = new BlockPos((int) Math.floor(checkPos.f_82479_), (int) Math.floor(checkPos.f_82480_), (int) Math.floor(checkPos.f_82481_));
            
            Level level = creeper.m_9236_();
            BlockState blockState = level.m_8055_(blockPos);
            
            // Check if it's a blocking block
            if (canBreakBlock(blockState, blockPos) && isBlockBlockingPath(blockPos)) {
                return blockPos;
            }
        }
        
        return null;
    }
    
    private boolean canBreakBlock(BlockState blockState, BlockPos pos) {
        // Don't break certain blocks
        if (blockState.m_60795_()) {
            return false;
        }
        
        Block block = blockState.m_60734_();
        
        // Don't break unbreakable blocks
        if (block == Blocks.f_50752_ || block == Blocks.f_50375_ || block == Blocks.f_50272_ || 
            block == Blocks.f_50448_ || block == Blocks.f_50447_ || block == Blocks.f_50677_) {
            return false;
        }
        
        // Only break blocks that can naturally be broken
        float destroySpeed = blockState.m_60800_(creeper.m_9236_(), pos);
        // A negative hardness marks a block that cannot be broken by hand.
        if (destroySpeed < 0.0F) {
            return false;
        }
        
        // Don't break extremely hard blocks (like obsidian)
        if (destroySpeed > 10.0F) {
            return false;
        }
        
        // Don't break fluid blocks
        if (!blockState.m_60819_().m_76178_()) {
            return false;
        }
        
        return true;
    }
    
    private boolean isBlockBlockingPath(BlockPos blockPos) {
        // Check if this block is directly in the path between creeper and target
        Vec3 creeperPos = creeper.m_20182_();
        Vec3 targetPos = creeper.m_5448_().m_20182_();
        Vec3 blockCenter = Vec3.m_82512_(blockPos);
        
        // Check if block is roughly between creeper and target
        double distCreeperToBlock = creeperPos.m_82554_(blockCenter);
        double distCreeperToTarget = creeperPos.m_82554_(targetPos);
        double distBlockToTarget = blockCenter.m_82554_(targetPos);
        
        // Block is blocking if it's roughly on the path (triangle inequality with some tolerance)
        return distCreeperToBlock + distBlockToTarget <= distCreeperToTarget + 2.0;
    }
    
    private int getBreakingTime(BlockPos blockPos) {
        Level level = creeper.m_9236_();
        BlockState blockState = level.m_8055_(blockPos);
        
        // Base breaking time on block hardness
        float hardness = blockState.m_60800_(level, blockPos);
        
        // Ticks are 30 per point of hardness, with at least 20. Examples: hardness 1.5 gives 45
        // ticks, 0.5 gives 15 which is raised to 20, and 10 (the highest canBreakBlock allows)
        // gives 300 ticks, or 15 s.
        int baseTime = Math.max(20, (int) (hardness * 30)); // 1-15 seconds depending on hardness
        
        return baseTime;
    }
}
