package com.pelbenor.ai;

import com.pelbenor.config.PelbeNorConfig;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every 20 ticks, while the enderman's m_5448_ is a Player and the cooldown has run out, this may
 * move that player to a random spot 10 or more blocks from the enderman.
 */
public class EndermanTeleportPlayerGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final EnderMan enderman;
    private final Random random;
    private int teleportCooldown;
    private int checkTick;
    private static final int CHECK_INTERVAL = 20; // Check every 1 second
    private static final int MAX_TELEPORT_ATTEMPTS = 15;

    public EndermanTeleportPlayerGoal(EnderMan enderman) {
        this.enderman = enderman;
        this.random = new Random();
        this.teleportCooldown = 0;
        this.checkTick = 0;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    /**
     * This start check and m_8045_ below test the same thing, so the goal runs exactly as long as
     * m_5448_ is a Player.
     */
    @Override
    public boolean m_8036_() {
        Player target = this.enderman.m_5448_() instanceof Player ? (Player)this.enderman.m_5448_() : null;
        if (target != null) {
            LOGGER.debug("Enderman {} can use teleport goal - target: {}", 
                enderman.m_5446_().getString(), target.m_5446_().getString());
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        Player target = this.enderman.m_5448_() instanceof Player ? (Player)this.enderman.m_5448_() : null;
        return target != null;
    }

    @Override
    public void m_8056_() {
        // The first check comes a full CHECK_INTERVAL after each start. teleportCooldown is not
        // reset here, so a cooldown carries over when the goal stops and starts again.
        this.checkTick = 0;
        LOGGER.debug("Enderman {} started teleport player goal", enderman.m_5446_().getString());
    }

    @Override
    public void m_8037_() {
        // The cooldown drops every tick but is only read on every 20th tick, so the real wait
        // rounds up to the next check. A cooldown of 90 reaches 0 after 90 ticks, but the next
        // teleport can only happen at tick 100.
        if (this.teleportCooldown > 0) {
            this.teleportCooldown--;
        }

        this.checkTick++;
        if (this.checkTick >= CHECK_INTERVAL) {
            this.checkTick = 0;
            if (this.teleportCooldown <= 0 && this.enderman.m_5448_() instanceof Player) {
                Player target = (Player)this.enderman.m_5448_();
                double distance = this.enderman.m_20182_().m_82554_(target.m_20182_());
                
                LOGGER.debug("Enderman {} checking teleport - distance: {}, cooldown: {}", 
                    enderman.m_5446_().getString(), distance, teleportCooldown);
                
                // Chance to teleport when close to the player (within 3 blocks)
                if (distance <= 3.0) {
                    // Full configured chance when extremely close
                    if (this.random.nextFloat() < PelbeNorConfig.ENDERMAN_TELEPORT_CHANCE.get()) {
                        LOGGER.debug("Enderman {} attempting to teleport player {} (close range)", 
                            enderman.m_5446_().getString(), target.m_5446_().getString());
                        this.teleportPlayer(target);
                        this.teleportCooldown = PelbeNorConfig.ENDERMAN_TELEPORT_COOLDOWN.get();
                    }
                }
                // Reduced chance to teleport at medium distance (within 8 blocks)
                else if (distance <= 8.0 && this.random.nextFloat() < PelbeNorConfig.ENDERMAN_TELEPORT_CHANCE.get() * 0.4) {
                    LOGGER.debug("Enderman {} attempting to teleport player {} (medium range)", 
                        enderman.m_5446_().getString(), target.m_5446_().getString());
                    this.teleportPlayer(target);
                    this.teleportCooldown = PelbeNorConfig.ENDERMAN_TELEPORT_COOLDOWN.get();
                }
            }
        }
    }

    private void teleportPlayer(Player player) {
        Level level = this.enderman.m_9236_();
        Vec3 endermanPos = this.enderman.m_20182_();
        
        LOGGER.debug("Enderman {} starting teleport process for player {}", 
            enderman.m_5446_().getString(), player.m_5446_().getString());
        
        // Try multiple times to find a valid teleport position
        for (int attempt = 0; attempt < MAX_TELEPORT_ATTEMPTS; attempt++) {
            // Generate random angle and distance for more variety
            double angle = this.random.nextDouble() * 2 * Math.PI; // Random angle in radians
            // A range of 30 gives distances from 10 up to, but not including, 30.
            double distance = 10.0 + this.random.nextDouble() * (PelbeNorConfig.ENDERMAN_TELEPORT_RANGE.get() - 10.0); // Random distance between 10 and max range
            
            // Calculate new position using trigonometry for circular distribution
            double x = endermanPos.f_82479_ + Math.cos(angle) * distance;
            double z = endermanPos.f_82481_ + Math.sin(angle) * distance;
            
            // Search for a valid Y position within 5 blocks below or above the enderman
            for (int yOffset = -5; yOffset <= 5; yOffset++) {
                // Offsets run from -5 upward, so the lowest valid height in the column wins.
                double y = endermanPos.f_82480_ + yOffset;
                
                // Check if position is valid
                BlockPos targetPos = new BlockPos((int)x, (int)y, (int)z);
                if (this.isValidTeleportLocation(level, targetPos)) {
                    // Center the target position in the block
                    double teleportX = targetPos.m_123341_() + 0.5;
                    double teleportY = targetPos.m_123342_();
                    double teleportZ = targetPos.m_123343_() + 0.5;
                    
                    // Remember where the player started for the departure particles
                    double originX = player.m_20185_();
                    double originY = player.m_20186_();
                    double originZ = player.m_20189_();
                    
                    // Play teleport sound
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, player.m_5720_(), 1.0f, 1.0f);
                    
                    // Teleport the player
                    player.m_6021_(teleportX, teleportY, teleportZ);
                    
                    // Play teleport sound at new position
                    level.m_6263_(null, teleportX, teleportY, teleportZ, SoundEvents.f_11852_, player.m_5720_(), 1.0f, 1.0f);
                    
                    // Spawn teleport particles at both locations
                    spawnTeleportParticles(level, originX, originY, originZ);
                    spawnTeleportParticles(level, teleportX, teleportY, teleportZ);
                    
                    LOGGER.info("Enderman {} successfully teleported player {} to {}", 
                        enderman.m_5446_().getString(), player.m_5446_().getString(), targetPos);
                    return;
                }
            }
        }
        
        // If we couldn't find a valid position, try a more direct approach
        LOGGER.debug("Enderman {} failed to find valid teleport location, using fallback", enderman.m_5446_().getString());
        fallbackTeleport(player);
    }
    
    private void spawnTeleportParticles(Level level, double x, double y, double z) {
        // Sent to the players; a count of 0 sends one particle moving at the given speeds
        for (int i = 0; i < 32; ++i) {
            ((ServerLevel) level).m_8767_(ParticleTypes.f_123760_, x + (this.random.nextDouble() - 0.5) * 2.0, y + this.random.nextDouble() * 2.0, z + (this.random.nextDouble() - 0.5) * 2.0, 0, (this.random.nextDouble() - 0.5) * 2.0, -this.random.nextDouble(), (this.random.nextDouble() - 0.5) * 2.0, 1.0);
        }
    }
    
    /**
     * Unlike teleportPlayer, the distance here is fixed at 10 to 20 blocks, whatever the
     * configured range.
     */
    private void fallbackTeleport(Player player) {
        Level level = this.enderman.m_9236_();
        Vec3 endermanPos = this.enderman.m_20182_();
        
        // Teleport to a random position 10 to 20 blocks away from the enderman, onto the ground below it
        double angle = this.random.nextDouble() * 2 * Math.PI;
        double distance = 10.0 + this.random.nextDouble() * 10.0;
        double x = endermanPos.f_82479_ + Math.cos(angle) * distance;
        double z = endermanPos.f_82481_ + Math.sin(angle) * distance;
        double y = endermanPos.f_82480_; // Same level as enderman
        
        // Remember where the player started for the departure particles
        double originX = player.m_20185_();
        double originY = player.m_20186_();
        double originZ = player.m_20189_();
        
        // Play teleport sound
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, player.m_5720_(), 1.0f, 1.0f);
        
        // Teleport the player, unless there is no safe ground below that spot
        if (!player.m_20984_(x, y, z, true)) {
            return;
        }
        // Read the height back from the player so the arrival sound, particles and log use where
        // the player actually ended up.
        y = player.m_20186_();
        
        // Play teleport sound at new position
        level.m_6263_(null, x, y, z, SoundEvents.f_11852_, player.m_5720_(), 1.0f, 1.0f);
        
        // Spawn teleport particles at both locations
        spawnTeleportParticles(level, originX, originY, originZ);
        spawnTeleportParticles(level, x, y, z);
        
        LOGGER.info("Enderman {} fallback teleported player {} to {},{},{}", 
            enderman.m_5446_().getString(), player.m_5446_().getString(), x, y, z);
    }

    private boolean isValidTeleportLocation(Level level, BlockPos pos) {
        // Check if position is within world bounds
        if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() > level.m_151558_() - 2) {
            return false;
        }

        // Check if position is solid ground below
        BlockState floorState = level.m_8055_(pos.m_7495_());
        if (!floorState.m_280296_()) {
            return false;
        }

        // Check if there's space for the player
        BlockState posState = level.m_8055_(pos);
        BlockState aboveState = level.m_8055_(pos.m_7494_());
        // These two checks let through m_60795_ states, f_49990_ and f_49991_. The f_49991_ check
        // below then removes that case, so only the first two remain.
        if (!posState.m_60795_() && !posState.m_60713_(Blocks.f_49990_) && !posState.m_60713_(Blocks.f_49991_)) {
            return false;
        }
        if (!aboveState.m_60795_() && !aboveState.m_60713_(Blocks.f_49990_) && !aboveState.m_60713_(Blocks.f_49991_)) {
            return false;
        }

        // Reject positions where the player would stand in lava
        if (posState.m_60713_(Blocks.f_49991_) || aboveState.m_60713_(Blocks.f_49991_)) {
            return false;
        }

        return true;
    }
}
