package com.pelbenor.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Places blocks at buildPos and climbs them while the target is at least two blocks higher, within
 * 6 blocks horizontally, and no usable path to it is found. Each m_8037_ call walks to buildPos,
 * places one block after 10 calls, pushes upward, then picks the next spot from the new height.
 */
public class ZombiePillarGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    
    private final Zombie zombie;
    private BlockPos buildPos;
    private int buildingTime;
    private int buildCooldown;
    private boolean jumping;
    private int jumpAttempts;
    
    public ZombiePillarGoal(Zombie zombie) {
        this.zombie = zombie;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }
    
    @Override
    public boolean m_8036_() {
        // The 40 set by m_8041_ counts down by one per call here, so the goal stays off for 40
        // calls before any other check runs.
        if (buildCooldown > 0) {
            buildCooldown--;
            return false;
        }
        
        if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
            return false;
        }
        
        // Check if target is reachable
        PathNavigation navigation = zombie.m_21573_();
        Path pathToTarget = navigation.m_6570_(zombie.m_5448_(), 0);
        
        // Only a missing path, or one for which m_77403_ is false, lets the build checks go on.
        if (pathToTarget != null && pathToTarget.m_77403_()) {
            return false; // Already reachable, no need to build
        }
        
        // Check if target is higher than current position
        Vec3 targetPos = zombie.m_5448_().m_20182_();
        Vec3 zombiePos = zombie.m_20182_();
        
        // Horizontal distance only, with Y ignored; dx 3 and dz 4 give 5.
        double horizontalDist = Math.sqrt(
            Math.pow(targetPos.f_82479_ - zombiePos.f_82479_, 2) + 
            Math.pow(targetPos.f_82481_ - zombiePos.f_82481_, 2)
        );
        
        if (horizontalDist > 16) {
            return false; // Too far away
        }
        
        // Check if target is significantly higher
        int targetY = (int)targetPos.f_82480_;
        int zombieY = (int)zombiePos.f_82480_;
        
        // Casts truncate, so a zombie at Y 64.9 counts as 64 and the target needs Y 66.0 or more.
        // A target at 65.9 gives 65 and fails. Only targets within 6 horizontally pass.
        if (targetY <= zombieY + 1 || horizontalDist > 6) {
            return false; // Target not high enough or too far
        }
        
        // Find a suitable position to build up from
        BlockPos potentialBuildPos = findBuildPosition();
        if (potentialBuildPos != null) {
            buildPos = potentialBuildPos;
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        // m_8037_ can null buildPos when a re-search fails, which ends the goal here. This height
        // rule uses raw Y: the zombie must reach the target's Y plus 2.
        return buildPos != null && 
               zombie.m_5448_() != null && 
               zombie.m_5448_().m_6084_() && 
               zombie.m_20186_() < zombie.m_5448_().m_20186_() + 2; // Continue until target level or higher
    }
    
    @Override
    public void m_8056_() {
        // jumpAttempts is reset only here and after each climb, not in m_8041_.
        buildingTime = 0;
        jumping = false;
        jumpAttempts = 0;
        
        // Give zombie building blocks if they don't have any
        if (!hasBlocks()) {
            giveBlocks();
        }
        
        LOGGER.debug("Zombie starting to build at {}", buildPos);
    }
    
    @Override
    public void m_8041_() {
        buildPos = null;
        buildingTime = 0;
        // Also called directly from m_8037_ when no next spot exists.
        buildCooldown = 40; // Cooldown before trying to build again
        jumping = false;
    }
    
    @Override
    public void m_8037_() {
        if (buildCooldown > 0) {
            buildCooldown--;
            return;
        }
        
        if (buildPos == null) return;
        
        Level level = zombie.m_9236_();
        
        // Look at the build position
        zombie.m_21563_().m_24946_(buildPos.m_123341_() + 0.5, buildPos.m_123342_() + 0.5, buildPos.m_123343_() + 0.5);
        
        // Move towards the build position
        double distanceToBuildPos = zombie.m_20182_().m_82554_(Vec3.m_82512_(buildPos));
        
        // Farther than 2.0 from buildPos, keep walking at speed 1.2. A failed navigation call
        // starts a new search, which may return null and so stop the goal.
        if (distanceToBuildPos > 2.0) {
            // Move closer to the build position
            if (!zombie.m_21573_().m_26519_(buildPos.m_123341_() + 0.5, buildPos.m_123342_(), buildPos.m_123343_() + 0.5, 1.2)) {
                // If can't navigate directly, try to find another position
                buildPos = findBuildPosition();
            }
            return;
        }
        
        // At the build position, start placing blocks
        if (!jumping) {
            // Counts calls spent at the spot. Particles show on every 10th call (10, 20, ...). A
            // block goes down from the 10th call on, once the spot passes the same state test
            // canBuildAt uses. If the spot stays occupied, the count keeps rising and nothing is
            // placed.
            buildingTime++;
            
            // Start building by placing blocks
            zombie.m_6674_(InteractionHand.MAIN_HAND);
            
            if (level instanceof ServerLevel serverLevel && buildingTime % 10 == 0) {
                // Add particles for new block placement
                serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50652_.m_49966_()),
                    buildPos.m_123341_() + 0.5, buildPos.m_123342_() + 0.5, buildPos.m_123343_() + 0.5,
                    10, 0.3, 0.3, 0.3, 0.1);
            }
            
            // Place a block after a certain time
            if (buildingTime >= 10 && (level.m_8055_(buildPos).m_60795_() || 
                                     level.m_8055_(buildPos).m_247087_())) {
                // Place the block
                level.m_7731_(buildPos, Blocks.f_50652_.m_49966_(), 3);
                level.m_5594_(null, buildPos, SoundEvents.f_12447_, 
                               SoundSource.HOSTILE, 1.0F, 1.0F);
                
                // Once we placed a block, try to jump to the new position
                jumping = true;
                // Reset so the next block again waits 10 calls.
                buildingTime = 0;
            }
        } else {
            // Try to jump to the newly placed block
            jumpAttempts++;
            
            // The first 10 calls only wait. From the 11th on, 0.42 is added to the current
            // vertical motion on each call while the zombie's block Y is not above buildPos. The
            // climb ends once it is above, or after call 41 either way.
            if (jumpAttempts > 10) {
                // Check if we're on or above the build position
                BlockPos zombiePos = zombie.m_20183_();
                
                if (zombiePos.m_123342_() <= buildPos.m_123342_()) {
                    // Try to jump
                    Vec3 motion = zombie.m_20184_();
                    zombie.m_20256_(motion.m_82520_(0, 0.42, 0));
                }
                
                // Once on top, or after trying for too long, move on to the next position
                if (zombiePos.m_123342_() > buildPos.m_123342_() || jumpAttempts > 40) {
                    jumping = false;
                    jumpAttempts = 0;
                    
                    // Try to find a higher position to build from
                    buildPos = findNextBuildPosition();
                    
                    if (buildPos == null) {
                        // No more positions to build, stop
                        m_8041_();
                    }
                }
            }
        }
    }
    
    /**
     * Returns a spot near the zombie, toward the target if possible, or null. Probes run at
     * distances 1 to 3 along the target's bearing, each at Y offsets -1, 0, +1 in that order.
     * Casts truncate, so on a diagonal (cos about 0.707) the offsets are 0, 1, 2, and the first
     * probe is the zombie's own column. With dx and dz both 0, atan2 gives 0 and the probes run
     * along +X.
     */
    private BlockPos findBuildPosition() {
        if (zombie.m_5448_() == null) {
            return null;
        }
        
        Level level = zombie.m_9236_();
        BlockPos zombiePos = zombie.m_20183_();
        BlockPos targetPos = zombie.m_5448_().m_20183_();
        
        // Calculate direction to target
        int dx = targetPos.m_123341_() - zombiePos.m_123341_();
        int dz = targetPos.m_123343_() - zombiePos.m_123343_();
        
        // Normalize direction
        double angle = Math.atan2(dz, dx);
        
        // Find a position in the direction of the target that's at a suitable height
        for (int distance = 1; distance <= 3; distance++) {
            int checkX = zombiePos.m_123341_() + (int)(Math.cos(angle) * distance);
            int checkZ = zombiePos.m_123343_() + (int)(Math.sin(angle) * distance);
            
            // Check different heights
            for (int y = -1; y <= 1; y++) {
                BlockPos checkPos = new BlockPos(checkX, zombiePos.m_123342_() + y, checkZ);
                
                // Is this a valid place to build?
                if (canBuildAt(checkPos)) {
                    // Create the base for the pillar if needed
                    if (y == -1) {
                        BlockPos belowPos = checkPos.m_7495_();
                        if (level.m_8055_(belowPos).m_60795_()) {
                            level.m_7731_(belowPos, Blocks.f_50652_.m_49966_(), 3);
                        }
                    }
                    
                    return checkPos;
                }
            }
        }
        
        // If no position in the direction of the target works, try any adjacent position
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                if (Math.abs(x) + Math.abs(z) <= 2 && !(x == 0 && z == 0)) {
                    BlockPos checkPos = zombiePos.m_7918_(x, 0, z);
                    
                    if (canBuildAt(checkPos)) {
                        return checkPos;
                    }
                }
            }
        }
        
        return null;
    }
    
    private BlockPos findNextBuildPosition() {
        if (zombie.m_5448_() == null) {
            return null;
        }
        
        BlockPos currentPos = zombie.m_20183_();
        int targetY = zombie.m_5448_().m_20183_().m_123342_();
        
        // If we're at or above target level, no need for more building
        if (currentPos.m_123342_() >= targetY + 1) {
            return null;
        }
        
        // Find position higher up
        return findBuildPosition();
    }
    
    private boolean canBuildAt(BlockPos pos) {
        Level level = zombie.m_9236_();
        
        // Check if the position is suitable for building
        BlockState state = level.m_8055_(pos);
        BlockState below = level.m_8055_(pos.m_7495_());
        BlockState above = level.m_8055_(pos.m_7494_());
        
        // Can build if:
        // - Current position is air or replaceable
        // - Ground below is not air
        // - Above space is clear for jumping
        return (state.m_60795_() || state.m_247087_()) &&
               !below.m_60795_() && // Ground below
               above.m_60795_();   // Space above for jumping
    }
    
    private boolean hasBlocks() {
        // Check if zombie has building blocks in inventory (offhand slot)
        ItemStack offHandItem = zombie.m_21120_(InteractionHand.OFF_HAND);
        // Any of these three items counts, but giveBlocks only ever hands out the first.
        return offHandItem.m_41720_() == Items.f_42594_ || 
               offHandItem.m_41720_() == Items.f_42329_ ||
               offHandItem.m_41720_() == Items.f_42048_;
    }
    
    private void giveBlocks() {
        // Give zombie a full stack of building blocks in offhand
        zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42594_, 64));
    }
}
