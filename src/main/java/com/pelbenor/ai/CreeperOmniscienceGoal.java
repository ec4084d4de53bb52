/*
 * Target goal that picks the nearest player within a radius, skipping creative and spectator
 * players, and keeps that player as the creeper's target. It holds the target until the player
 * dies, is skipped by those checks or moves out of range. Searches are throttled by a cooldown: a
 * failed search or a stop sets it to 20, and each later m_8036_ call spends one until it reaches
 * zero. findNearestPlayer supplies the candidate, m_8056_ passes it to m_6710_, and m_8037_
 * repeats that every tick.
 */
package com.pelbenor.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CreeperOmniscienceGoal extends TargetGoal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Creeper creeper;
    private final double detectionRadius;
    private Player targetPlayer;
    private int searchCooldown;
    /**
     * Built once from detectionRadius, so it limits range the same way as the manual distance
     * check in findNearestPlayer.
     */
    private final TargetingConditions targetingConditions;
    
    public CreeperOmniscienceGoal(Creeper creeper, double detectionRadius) {
        super(creeper, false);
        this.creeper = creeper;
        this.detectionRadius = detectionRadius;
        this.searchCooldown = 0;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        this.targetingConditions = TargetingConditions.m_148352_()
            .m_26883_(detectionRadius)
            .m_148355_(); // Creepers can see through walls
    }
    
    @Override
    public boolean m_8036_() {
        // After a miss the cooldown is 20, so the next 20 calls only count it down to 0 and the
        // 21st call searches again.
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        
        // Stored in the field so that m_8056_ can use it if this call returns true.
        this.targetPlayer = findNearestPlayer();
        
        if (this.targetPlayer != null) {
            LOGGER.debug("Creeper {} detected player {} at distance {}", 
                creeper.m_5446_().getString(), 
                targetPlayer.m_5446_().getString(),
                creeper.m_20182_().m_82554_(targetPlayer.m_20182_()));
            return true;
        }
        
        this.searchCooldown = 20; // Check every second
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        // Continues only while the same player stays alive, outside creative and spectator, and
        // within detectionRadius measured as full 3D distance. A null player ends the goal.
        if (this.targetPlayer != null && this.targetPlayer.m_6084_()
                && !this.targetPlayer.m_7500_() && !this.targetPlayer.m_5833_()) {
            double distance = creeper.m_20182_().m_82554_(targetPlayer.m_20182_());
            
            // Stop targeting if player is too far away
            if (distance > this.detectionRadius) {
                LOGGER.debug("Creeper {} lost player {} (distance: {})", 
                    creeper.m_5446_().getString(), 
                    targetPlayer.m_5446_().getString(),
                    distance);
                return false;
            }
            
            return true;
        }
        
        return false;
    }
    
    @Override
    public void m_8056_() {
        if (this.targetPlayer != null) {
            this.creeper.m_6710_(this.targetPlayer);
            LOGGER.debug("Creeper {} started targeting player {}", 
                creeper.m_5446_().getString(), 
                targetPlayer.m_5446_().getString());
        }
    }
    
    @Override
    public void m_8041_() {
        // Clearing targetPlayer and restarting the 20-call cooldown means a stopped goal cannot
        // pick a player again on the very next check.
        super.m_8041_();
        this.targetPlayer = null;
        this.searchCooldown = 20;
    }
    
    @Override
    public void m_8037_() {
        if (this.targetPlayer != null && this.targetPlayer.m_6084_()) {
            // Reapplies the target each tick, so a target changed elsewhere is overwritten while
            // this goal runs.
            this.creeper.m_6710_(this.targetPlayer);
        }
    }
    
    private Player findNearestPlayer() {
        // Search for players in radius
        AABB searchArea = new AABB(
            creeper.m_20185_() - detectionRadius, creeper.m_20186_() - detectionRadius, creeper.m_20189_() - detectionRadius,
            creeper.m_20185_() + detectionRadius, creeper.m_20186_() + detectionRadius, creeper.m_20189_() + detectionRadius
        );
        
        // The query box is a cube with sides twice the radius, and the distance test below trims
        // it to a sphere. For example, with radius 16, a player offset by 16 on both x and z is
        // about 22.6 away and is dropped.
        List<Player> players = creeper.m_9236_().m_45976_(Player.class, searchArea);
        
        Player nearestPlayer = null;
        double nearestDistance = Double.MAX_VALUE;
        
        for (Player player : players) {
            // Skip creative/spectator players
            if (player.m_7500_() || player.m_5833_()) {
                continue;
            }
            
            double distance = creeper.m_20182_().m_82554_(player.m_20182_());
            // Strict less-than keeps the first of two equally close players. The targeting check
            // runs only for a new closest candidate, so farther players skip it.
            if (distance <= detectionRadius && distance < nearestDistance) {
                // Check if we can target this player
                if (this.targetingConditions.m_26885_(creeper, player)) {
                    nearestPlayer = player;
                    nearestDistance = distance;
                }
            }
        }
        
        return nearestPlayer;
    }
}
