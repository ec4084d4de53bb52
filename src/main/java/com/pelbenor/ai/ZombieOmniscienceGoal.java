/*
 * Keeps the zombie targeting the nearest qualifying player within detectionRadius. m_8036_
 * searches an axis-aligned box around the zombie, filters players by three state checks and
 * targetingConditions, and picks the closest by straight-line distance. m_8056_ and m_8037_ push
 * that player into the zombie's target. m_8045_ drops the player once the same state checks fail
 * or the player moves beyond 1.2 times the radius, and m_8041_ clears it and sets a 20-call wait
 * before m_8036_ searches again.
 */
package com.pelbenor.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ZombieOmniscienceGoal extends TargetGoal {
    private static final Logger LOGGER = LogManager.getLogger();
    
    private final Zombie zombie;
    private final double detectionRadius;
    private Player targetPlayer;
    private int searchCooldown;
    private final TargetingConditions targetingConditions;
    
    public ZombieOmniscienceGoal(Zombie zombie, double detectionRadius) {
        super(zombie, false);
        this.zombie = zombie;
        this.detectionRadius = detectionRadius;
        this.searchCooldown = 0;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        
        // 设置目标条件
        this.targetingConditions = TargetingConditions.m_148352_()
            .m_26883_(detectionRadius)
            .m_148355_();
    }
    
    @Override
    public boolean m_8036_() {
        // Each call during the wait decrements the counter and returns false, so searching resumes
        // on the 21st call after m_8041_.
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        
        // 查找最近的玩家（忽略视线限制）
        targetPlayer = findNearestPlayer();
        
        if (targetPlayer != null) {
            LOGGER.debug("Zombie {} detected player {} at distance {}", 
                zombie.m_5446_().getString(),
                targetPlayer.m_5446_().getString(),
                zombie.m_20182_().m_82554_(targetPlayer.m_20182_()));
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        if (targetPlayer == null || !targetPlayer.m_6084_() || targetPlayer.m_5833_() || targetPlayer.m_7500_()) {
            return false;
        }
        
        // 检查距离
        double distance = zombie.m_20182_().m_82554_(targetPlayer.m_20182_());
        // With a radius of 32, the player is kept until farther than 38.4 blocks, a margin beyond
        // the search range.
        if (distance > detectionRadius * 1.2) { // 允许稍微超出探测范围才放弃
            return false;
        }
        
        return true;
    }
    
    @Override
    public void m_8056_() {
        zombie.m_6710_(targetPlayer);
        searchCooldown = 0;
        LOGGER.debug("Zombie {} started targeting player {}", 
            zombie.m_5446_().getString(),
            targetPlayer.m_5446_().getString());
    }
    
    @Override
    public void m_8041_() {
        super.m_8041_();
        this.targetPlayer = null;
        this.searchCooldown = 20; // 冷却时间
    }
    
    @Override
    public void m_8037_() {
        // Re-asserts the player on each tick, so any other change to the zombie's target is undone
        // while this goal runs.
        if (targetPlayer != null && zombie.m_5448_() != targetPlayer) {
            zombie.m_6710_(targetPlayer);
        }
    }
    
    /**
     * 查找最近的玩家（即使看不到也能探测）
     */
    private Player findNearestPlayer() {
        // The box is a cube, so players near its corners can be up to about 1.73 times the radius
        // away before targetingConditions is applied.
        AABB searchBox = new AABB(
            zombie.m_20185_() - detectionRadius, 
            zombie.m_20186_() - detectionRadius, 
            zombie.m_20189_() - detectionRadius,
            zombie.m_20185_() + detectionRadius, 
            zombie.m_20186_() + detectionRadius, 
            zombie.m_20189_() + detectionRadius
        );
        
        List<Player> nearbyPlayers = zombie.m_9236_().m_6443_(Player.class, searchBox,
            player -> player != null && player.m_6084_() && !player.m_5833_() && !player.m_7500_());
        
        Player closestPlayer = null;
        double closestDistance = Double.MAX_VALUE;
        
        // The strict less-than keeps the first player found among equal distances; null is
        // returned when no player passes.
        for (Player player : nearbyPlayers) {
            // 使用正常的目标条件来选择具体目标
            if (targetingConditions.m_26885_(zombie, player)) {
                double distance = zombie.m_20182_().m_82554_(player.m_20182_());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestPlayer = player;
                }
            }
        }
        
        return closestPlayer;
    }
}
