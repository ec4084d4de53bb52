/*
 * Makes a spider close in on and hit a live target standing among Blocks.f_50033_ blocks within 3
 * blocks of it, at most once every 20 ticks. The attackCooldown counter is shared across methods.
 * m_8041_ and each hit set it to 20. m_8036_ counts it down on each poll and refuses to start
 * until it reaches 0, and m_8037_ also counts it down.
 */
package com.pelbenor.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpiderWebAttackGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Spider spider;
    private LivingEntity target;
    private int attackCooldown;
    private static final int ATTACK_COOLDOWN_TIME = 20; // 1 second
    private static final double ATTACK_RANGE = 3.0;

    public SpiderWebAttackGoal(Spider spider) {
        this.spider = spider;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Decrements on each poll while positive, so the cooldown after the goal stops runs out
        // through polling.
        if (this.attackCooldown > 0) {
            --this.attackCooldown;
            return false;
        }

        LivingEntity potentialTarget = this.spider.m_5448_();
        if (potentialTarget == null || !potentialTarget.m_6084_()) {
            return false;
        }

        if (!this.isTargetInWeb(potentialTarget)) {
            return false;
        }

        double distanceToTarget = this.spider.m_20270_(potentialTarget);
        if (distanceToTarget > ATTACK_RANGE) {
            return false;
        }

        // This is the only place the target is set; m_8045_, m_8056_ and m_8037_ read it
        // afterwards.
        this.target = potentialTarget;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return this.target != null 
            && this.target.m_6084_() 
            && this.isTargetInWeb(this.target)
            && this.spider.m_20270_(this.target) <= ATTACK_RANGE;
    }

    @Override
    public void m_8056_() {
        LOGGER.debug("Spider starting web attack on target: {}", this.target.m_5446_().getString());
        this.spider.m_21563_().m_24960_(this.target, 30.0f, 30.0f);
    }

    @Override
    public void m_8041_() {
        this.target = null;
        // Clearing the target makes m_8045_ fail, and the cooldown blocks a restart for the next
        // 20 polls.
        this.attackCooldown = ATTACK_COOLDOWN_TIME;
    }

    @Override
    public void m_8037_() {
        if (this.target == null) {
            return;
        }
        if (this.attackCooldown > 0) {
            --this.attackCooldown;
        }

        this.spider.m_21563_().m_24960_(this.target, 30.0f, 30.0f);

        double distanceToTarget = this.spider.m_20270_(this.target);
        // Beyond 1.5 blocks the spider only moves, at speed 1.5. Within that distance it hits once
        // the cooldown is done. Since m_8036_ needs a zero cooldown to start, the first hit can
        // land as soon as the spider is close enough.
        if (distanceToTarget > 1.5) {
            this.spider.m_21573_().m_5624_(this.target, 1.5);
        } else if (this.attackCooldown <= 0) {
            this.spider.m_7327_(this.target);
            this.attackCooldown = ATTACK_COOLDOWN_TIME;
        }
    }

    private boolean isTargetInWeb(LivingEntity target) {
        // Checks the 9 columns around the target's block position, at that level and one above,
        // and returns on the first match.
        BlockPos targetPos = target.m_20183_();
        Level level = this.spider.m_9236_();

        // Look for cobwebs in a 3x2x3 area around the target's feet
        for (int x = -1; x <= 1; ++x) {
            for (int z = -1; z <= 1; ++z) {
                for (int y = 0; y <= 1; ++y) {
                    BlockPos checkPos = targetPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(checkPos);
                    if (state.m_60734_() == Blocks.f_50033_) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
