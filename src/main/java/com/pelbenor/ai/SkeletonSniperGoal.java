/*
 * Drives a bow-wielding skeleton's ranged fight with its current target. Each tick it picks one of
 * four moves from distance and how long the target has been in view: back away, chase, close in,
 * or hold still and strafe. It then runs an aim counter, draws the bow and fires its own arrow
 * aimed ahead of the target. m_8037_ refreshes the cached target that hasLineOfSight reads. It
 * also records the target's position at the end of each tick, so the next shot can use the
 * target's movement over one tick.
 */
package com.pelbenor.ai;

import com.pelbenor.config.PelbeNorConfig;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SkeletonSniperGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final AbstractSkeleton skeleton;
    /**
     * Set only in m_8037_ and cleared in m_8041_, so hasLineOfSight returns false until a tick has
     * run.
     */
    private LivingEntity target;
    private int attackTime;
    /**
     * Signed visibility counter: it counts up while the target is seen and down while it is not,
     * and restarts from 0 whenever visibility flips.
     */
    private int seeTime;
    private boolean strafingClockwise;
    private boolean strafingBackwards;
    private int strafingTime = -1;

    /**
     * Holds the target's position from the end of the previous tick, which predictTargetMovement
     * uses as a one-tick displacement.
     */
    private double lastTargetX;
    private double lastTargetY;
    private double lastTargetZ;

    private int aimTime;
    private final int maxAimTime = 10;
    /**
     * Read from config once, when the goal is built, so later config changes do not reach this
     * instance.
     */
    private final double maxRange = PelbeNorConfig.SKELETON_SNIPER_RANGE.get();
    /**
     * Used only for the strafing band: beyond 25 blocks the skeleton strafes forward, and under
     * about 21.65 blocks it strafes backward.
     */
    private final double minRange = 25.0;
    private final double retreatRange = 15.0;
    private boolean isRetreating = false;

    public SkeletonSniperGoal(AbstractSkeleton skeleton) {
        this.skeleton = skeleton;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.skeleton.m_5448_();
        if (target != null && target.m_6084_()) {
            return this.skeleton.m_21205_().m_41720_() instanceof BowItem;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        // Keeps running while m_8036_ holds or the navigation's m_26571_ check is false, but in
        // both cases only with line of sight to the cached target.
        return (this.m_8036_() || !this.skeleton.m_21573_().m_26571_()) && this.hasLineOfSight();
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        this.skeleton.m_21561_(true);
        this.aimTime = 0;

        if (this.skeleton.m_21205_().m_41619_()) {
            this.skeleton.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        }
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.target = null;
        this.seeTime = 0;
        this.attackTime = -1;
        this.skeleton.m_21561_(false);
        this.skeleton.m_5810_();
        this.aimTime = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.skeleton.m_5448_();
        if (target == null) {
            return;
        }
        this.target = target;

        double distanceToTargetSqr = this.skeleton.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        boolean canSee = this.skeleton.m_21574_().m_148306_(target);
        boolean hasSeenRecently = this.seeTime > 0;
        // A visibility change restarts the counter; for example, after 30 seen ticks, losing sight
        // gives 0 and then -1 on this tick.
        if (canSee != hasSeenRecently) {
            this.seeTime = 0;
        }
        if (canSee) {
            ++this.seeTime;
        } else {
            --this.seeTime;
        }

        double distance = Math.sqrt(distanceToTargetSqr);
        // Order matters: backing away from a close, visible target wins over everything else. Next
        // it chases when out of range, and holds still only after 10 straight seen ticks;
        // otherwise it approaches. Only the hold branch advances strafingTime.
        if (distance <= this.retreatRange && canSee) {
            isRetreating = true;
            retreatFromTarget(target);
            this.strafingTime = -1;
        } else if (distance > this.maxRange) {
            isRetreating = false;
            this.skeleton.m_21573_().m_5624_(target, 1.0);
            this.strafingTime = -1;
        } else if (this.seeTime >= 10) {
            isRetreating = false;
            this.skeleton.m_21573_().m_26573_();
            ++this.strafingTime;
        } else {
            isRetreating = false;
            this.skeleton.m_21573_().m_5624_(target, 1.0);
            this.strafingTime = -1;
        }

        // Every 20 strafing ticks, each direction has its own 30% chance to flip.
        if (this.strafingTime >= 20) {
            if (this.skeleton.m_217043_().m_188501_() < 0.3) {
                this.strafingClockwise = !this.strafingClockwise;
            }
            if (this.skeleton.m_217043_().m_188501_() < 0.3) {
                this.strafingBackwards = !this.strafingBackwards;
            }
            this.strafingTime = 0;
        }

        if (this.strafingTime > -1 && !isRetreating) {
            // Compares squared distances: above 625 it moves forward, below 468.75 it moves
            // backward, and in between it keeps the last choice.
            if (distanceToTargetSqr > (this.minRange * this.minRange)) {
                this.strafingBackwards = false;
            } else if (distanceToTargetSqr < ((this.minRange * this.minRange) * 0.75)) {
                this.strafingBackwards = true;
            }
            this.skeleton.m_21566_().m_24988_((float) (this.strafingBackwards ? -0.5 : 0.5),
                    (float) (this.strafingClockwise ? 0.5 : -0.5));
            this.skeleton.m_21391_(target, 10.0f, 10.0f);
        } else {
            this.skeleton.m_21563_().m_24960_(target, 5.0f, 5.0f);
        }

        // While the bow is drawn, it gives up after more than 60 ticks without sight. Otherwise it
        // releases after 8 ticks of use and fires performSniperShot instead of the usual shot.
        if (this.skeleton.m_6117_()) {
            if (!canSee && this.seeTime < -60) {
                this.skeleton.m_5810_();
                this.aimTime = 0;
            } else if (canSee) {
                int useTime = this.skeleton.m_21252_();
                if (useTime >= 8) {
                    this.skeleton.m_5810_();
                    this.performSniperShot(target);
                    this.attackTime = 5;
                    this.aimTime = 0;
                }
            }
        } else if (--this.attackTime <= 0 && this.seeTime >= -10 && canSee
                && distanceToTargetSqr <= (this.maxRange * this.maxRange)) {
            ++this.aimTime;
            if (this.aimTime >= this.maxAimTime) {
                this.skeleton.m_6672_(InteractionHand.MAIN_HAND);
            }
        }

        // Must run after the shot logic, so that predictTargetMovement compares against the
        // previous tick's position.
        this.trackTargetMovement(target);
    }

    private void performSniperShot(LivingEntity target) {
        ItemStack bowStack = this.skeleton.m_21205_();
        if (!(bowStack.m_41720_() instanceof BowItem)) {
            return;
        }

        Arrow arrow = new Arrow(this.skeleton.m_9236_(), this.skeleton);

        double deltaX = target.m_20185_() - this.skeleton.m_20185_();
        // Aims at a third of the target's height, measured from the arrow's spawn height.
        double deltaY = target.m_20227_(0.33) - arrow.m_20186_();
        double deltaZ = target.m_20189_() - this.skeleton.m_20189_();
        double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        Vec3 targetVelocity = this.predictTargetMovement(target, horizontalDistance);
        deltaX += targetVelocity.f_82479_;
        deltaY += targetVelocity.f_82480_;
        deltaZ += targetVelocity.f_82481_;

        // Adds lift in proportion to horizontal distance; at 40 blocks the aim point is raised by
        // 3.2.
        arrow.m_6686_(deltaX, deltaY + horizontalDistance * 0.08, deltaZ, 2.2f, 0.02f);

        if (this.skeleton.m_9236_().f_46441_.m_188501_() < 0.25f) {
            arrow.m_20254_(100);
        }

        // Scales the arrow's base damage by the configured multiplier.
        arrow.m_36781_(arrow.m_36789_() * PelbeNorConfig.SKELETON_ACCURACY_MULTIPLIER.get());

        arrow.m_36762_(true);

        this.skeleton.m_9236_().m_7967_(arrow);
        this.skeleton.m_6674_(InteractionHand.MAIN_HAND);

        LOGGER.debug("Skeleton performed sniper shot at target: {}", target.m_5446_().getString());
    }

    private Vec3 predictTargetMovement(LivingEntity target, double timeToTarget) {
        // timeToTarget is the horizontal distance; for example, 36 blocks gives a factor of 3. An
        // x velocity of 0.1 then adds 0.54, and 0.2 blocks moved since the last tick adds another
        // 0.48.
        double timeFactor = timeToTarget / 12.0;
        Vec3 currentVelocity = target.m_20184_();
        double deltaX = currentVelocity.f_82479_ * timeFactor * 1.8;
        double deltaY = currentVelocity.f_82480_ * timeFactor * 1.5;
        double deltaZ = currentVelocity.f_82481_ * timeFactor * 1.8;
        double lastDeltaX = target.m_20185_() - this.lastTargetX;
        double lastDeltaY = target.m_20186_() - this.lastTargetY;
        double lastDeltaZ = target.m_20189_() - this.lastTargetZ;

        deltaX += lastDeltaX * timeFactor * 0.8;
        deltaY += lastDeltaY * timeFactor * 0.8;
        deltaZ += lastDeltaZ * timeFactor * 0.8;

        // Adds extra vertical lead when the target is on the ground with upward velocity.
        if (target.m_20096_() && target.m_20184_().f_82480_ > 0.0) {
            deltaY += 0.5;
        }

        if (target.m_20142_()) {
            deltaX *= 1.3;
            deltaZ *= 1.3;
        }

        return new Vec3(deltaX, deltaY, deltaZ);
    }

    private void trackTargetMovement(LivingEntity target) {
        this.lastTargetX = target.m_20185_();
        this.lastTargetY = target.m_20186_();
        this.lastTargetZ = target.m_20189_();
    }

    private boolean hasLineOfSight() {
        return this.target != null && this.skeleton.m_21574_().m_148306_(this.target);
    }

    private void retreatFromTarget(LivingEntity target) {
        double deltaX = this.skeleton.m_20185_() - target.m_20185_();
        double deltaZ = this.skeleton.m_20189_() - target.m_20189_();
        double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        // Skips when the skeleton and target share x and z, which avoids dividing by zero.
        if (distance > 0.0) {
            double normalizedX = deltaX / distance;
            double normalizedZ = deltaZ / distance;

            // The destination lies 15 blocks further along the line from the target through the
            // skeleton, at the skeleton's own height.
            double retreatX = this.skeleton.m_20185_() + normalizedX * this.retreatRange;
            double retreatZ = this.skeleton.m_20189_() + normalizedZ * this.retreatRange;

            this.skeleton.m_21573_().m_26519_(retreatX, this.skeleton.m_20186_(), retreatZ, 1.2);
        }
    }
}
