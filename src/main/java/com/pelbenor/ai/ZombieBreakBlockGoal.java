package com.pelbenor.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ZombieBreakBlockGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Zombie zombie;
    private BlockPos targetBlockPos;
    private int breakingTime;
    private int maxBreakingTime;
    private float breakProgress;
    private Path path;
    private int reachCheckCounter;

    public ZombieBreakBlockGoal(Zombie zombie) {
        this.zombie = zombie;
        // Claims both MOVE and LOOK, since m_8037_ steers the head and also re-paths the body.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // No target, or a target failing m_6084_, never starts the goal.
        if (this.zombie.m_5448_() == null || !this.zombie.m_5448_().m_6084_()) {
            return false;
        }

        // Check if we need to break blocks to reach target
        PathNavigation navigation = this.zombie.m_21573_();
        Path pathToTarget = navigation.m_6570_(this.zombie.m_5448_(), 0);

        // A path that already reaches the target means nothing needs breaking.
        if (pathToTarget != null && pathToTarget.m_77403_()) {
            return false; // Can already reach
        }

        // Only break when a breakable block stands between zombie and target
        if (!shouldBreakInsteadOfBuild()) {
            return false;
        }

        // Find blocks to break
        BlockPos blockToBreak = findBlockToBreak();
        // An unbreakable block (negative hardness) would never break
        if (blockToBreak != null
                && this.zombie.m_9236_().m_8055_(blockToBreak).m_60800_(this.zombie.m_9236_(), blockToBreak) >= 0) {
            this.targetBlockPos = blockToBreak;
            return true;
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        if (this.targetBlockPos == null) {
            return false;
        }

        BlockState blockState = this.zombie.m_9236_().m_8055_(this.targetBlockPos);
        if (blockState.m_60795_()) {
            return false;
        }

        // If we've been breaking for a while, be patient
        if (this.breakingTime > 0 && this.breakingTime >= this.maxBreakingTime * 0.5) {
            // More than 50% done - stay active until the block is broken
            return true;
        }

        if (this.zombie.m_5448_() == null || !this.zombie.m_5448_().m_6084_()) {
            // If target is gone AND we haven't started breaking much, stop
            return false;
        }

        double distance = this.zombie.m_20182_().m_82554_(Vec3.m_82512_(this.targetBlockPos));
        // Maximum distance from the block center to keep going
        double maxDistance = 5.0;

        // Reach in m_8037_ is 3 blocks. Between 3 and 5 the goal stays active but only walks
        // toward the block.
        return distance <= maxDistance;
    }

    @Override
    public void m_8056_() {
        this.breakingTime = 0;
        this.breakProgress = 0;
        this.reachCheckCounter = 0;

        // Give pickaxe if not holding one
        if (!hasPickaxe()) {
            givePickaxe();
        }

        // Calculate breaking time based on block hardness and tool
        BlockState blockState = this.zombie.m_9236_().m_8055_(this.targetBlockPos);
        // Must run after givePickaxe so the hasPickaxe check inside calculateBreakTime sees the
        // item just given.
        this.maxBreakingTime = calculateBreakTime(blockState);

        LOGGER.debug("Zombie starting to break block at {} (time: {})",
                this.targetBlockPos, this.maxBreakingTime);
    }

    @Override
    public void m_8041_() {
        // Don't reset if we've made significant progress
        if (this.breakingTime > 0 && this.breakingTime >= this.maxBreakingTime * 0.5) {
            // More than 50% progress - don't reset the block!
            LOGGER.debug("Zombie {} stop() called but was {}% complete - NOT resetting",
                    this.zombie.m_5446_().getString(), (int)(breakProgress * 100));
            return;
        }

        // Only stop if we barely started
        if (this.targetBlockPos != null && this.zombie.m_9236_() instanceof ServerLevel serverLevel) {
            // -1 is sent to drop the crack overlay for this entity's id at the abandoned position.
            serverLevel.m_6801_(this.zombie.m_19879_(), this.targetBlockPos, -1);
        }

        this.targetBlockPos = null;
        this.breakingTime = 0;
        this.breakProgress = 0;
        this.reachCheckCounter = 0;
    }

    @Override
    public void m_8037_() {
        if (this.targetBlockPos == null) {
            return;
        }

        Level level = this.zombie.m_9236_();
        BlockState blockState = level.m_8055_(this.targetBlockPos);

        if (blockState.m_60795_()) {
            this.targetBlockPos = null;
            return;
        }

        // Look at the block
        this.zombie.m_21563_().m_24946_(
                this.targetBlockPos.m_123341_() + 0.5,
                this.targetBlockPos.m_123342_() + 0.5,
                this.targetBlockPos.m_123343_() + 0.5
        );

        // Check if at reach
        double distance = this.zombie.m_20182_().m_82554_(
                Vec3.m_82512_(this.targetBlockPos)
        );

        if (distance <= 3.0) {
            // Swing arm
            this.zombie.m_6674_(InteractionHand.MAIN_HAND);

            // Continue breaking progress
            breakingTime++;
            // Float division, so progress is exact. A zero-hardness block gives maxBreakingTime 0
            // and breaks on the first tick in reach, since breakingTime >= 0 holds at once.
            breakProgress = (float) breakingTime / maxBreakingTime;

            if (level instanceof ServerLevel serverLevel) {
                // Show break progress
                serverLevel.m_6801_(
                        this.zombie.m_19879_(),
                        this.targetBlockPos,
                        (int) (breakProgress * 10) - 1
                );

                // Particles and hit sound every 4 ticks
                if (breakingTime % 4 == 0) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123762_,
                            this.targetBlockPos.m_123341_() + 0.5,
                            this.targetBlockPos.m_123342_() + 0.5,
                            this.targetBlockPos.m_123343_() + 0.5,
                            3, 0.1, 0.1, 0.1, 0.01
                    );

                    level.m_5594_(null, this.targetBlockPos,
                            blockState.m_60827_().m_56778_(),
                            SoundSource.HOSTILE, 0.5f, 1.0f);
                }
            }

            // Break the block
            if (breakingTime >= maxBreakingTime) {
                // The state is read fresh each tick, so a block replaced by an excluded one after
                // selection is left standing. The target is cleared either way.
                if (canBreakBlock(blockState.m_60734_())) {
                    level.m_46961_(this.targetBlockPos, true);

                    // Break complete sound
                    level.m_5594_(null, this.targetBlockPos,
                            blockState.m_60827_().m_56775_(),
                            SoundSource.HOSTILE, 1.0f, 1.0f);
                }
                // A null target makes m_8045_ return false, so one block is broken per activation.
                this.targetBlockPos = null;
                breakingTime = 0;
            }
        } else {
            // Check reach counter
            reachCheckCounter++;

            // Re-path towards the block every 10 ticks
            if (reachCheckCounter % 10 == 0) {
                // Aims at the block's horizontal centre at speed 1.2, every 10 ticks while out of
                // reach.
                this.zombie.m_21573_().m_26519_(
                        this.targetBlockPos.m_123341_() + 0.5,
                        this.targetBlockPos.m_123342_(),
                        this.targetBlockPos.m_123343_() + 0.5,
                        1.2
                );
            }

            // If we've made progress breaking, don't give up easily
            int maxAttempts = (this.breakingTime > 0) ? 300 : 100; // Give much more time if already breaking

            if (reachCheckCounter > maxAttempts) {
                // If we've broken at least 30% of the block, DON'T give up!
                if (this.breakingTime > 0 && this.breakingTime >= this.maxBreakingTime * 0.3) {
                    // Keep the block state - we're committed!
                    reachCheckCounter = 0; // Reset counter to keep trying
                    LOGGER.debug("Zombie {} resetting reach counter - was {}% complete",
                            this.zombie.m_5446_().getString(), (int)(breakProgress * 100));
                } else {
                    // Only reset if we haven't really started breaking
                    this.m_8041_();
                }
            }
        }
    }

    private BlockPos findBlockToBreak() {
        // Look for blocks in the path to target
        if (this.zombie.m_5448_() == null) return null;

        BlockPos zombiePos = this.zombie.m_20183_();
        BlockPos targetPos = this.zombie.m_5448_().m_20183_();
        Level level = this.zombie.m_9236_();

        // Check if there's actually a path blocked by blocks
        Path pathToTarget = this.zombie.m_21573_().m_7864_(targetPos, 0);
        // A path that reaches the target skips the node scan and falls through to the
        // straight-line checks.
        if (pathToTarget != null && !pathToTarget.m_77403_()) {
            // Path can't reach the target - check what blocks are in the way
            for (int i = 0; i < pathToTarget.m_77398_(); i++) {
                BlockPos nodePos = pathToTarget.m_77375_(i).m_77288_();

                // Check blocks at foot and eye level in path direction
                for (int y = 0; y <= 1; y++) {
                    for (int x = -1; x <= 1; x++) {
                        for (int z = -1; z <= 1; z++) {
                            // Only the four side neighbours of each node pass, at two heights, so
                            // eight positions are checked per node.
                            if (Math.abs(x) + Math.abs(z) == 1) { // Only check cardinal directions
                                BlockPos checkPos = nodePos.m_7918_(x, y, z);
                                BlockState state = level.m_8055_(checkPos);

                                if (!state.m_60795_() && canBreakBlock(state.m_60734_())) {
                                    // Verify this block is actually blocking us
                                    if (isBlockingPath(checkPos, zombiePos, targetPos)) {
                                        return checkPos;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Secondary check: Direct line to target
        int dx = targetPos.m_123341_() - zombiePos.m_123341_();
        int dy = targetPos.m_123342_() - zombiePos.m_123342_();
        int dz = targetPos.m_123343_() - zombiePos.m_123343_();

        // Check horizontal blocks between zombie and target
        if (Math.abs(dx) > Math.abs(dz)) {
            // Check X direction
            int stepX = dx > 0 ? 1 : -1;
            for (int i = 1; i <= Math.abs(dx); i++) {
                BlockPos checkPos = zombiePos.m_7918_(stepX * i, 0, 0);
                // Three heights here, unlike the two used in the node scan and in
                // shouldBreakInsteadOfBuild.
                for (int y = 0; y <= 2; y++) {
                    BlockPos pos = checkPos.m_6630_(y);
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_() && canBreakBlock(state.m_60734_())) {
                        return pos;
                    }
                }
            }
        } else if (Math.abs(dz) > 0) {
            // Check Z direction
            int stepZ = dz > 0 ? 1 : -1;
            for (int i = 1; i <= Math.abs(dz); i++) {
                BlockPos checkPos = zombiePos.m_7918_(0, 0, stepZ * i);
                for (int y = 0; y <= 2; y++) {
                    BlockPos pos = checkPos.m_6630_(y);
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_() && canBreakBlock(state.m_60734_())) {
                        return pos;
                    }
                }
            }
        }

        // Vertical check if target is above
        if (dy > 1) {
            // Checks at most 5 blocks straight up, and only when the target is at least 2 blocks
            // higher.
            for (int y = 1; y <= Math.min(dy, 5); y++) {
                BlockPos checkPos = zombiePos.m_6630_(y);
                BlockState state = level.m_8055_(checkPos);
                if (!state.m_60795_() && canBreakBlock(state.m_60734_())) {
                    return checkPos;
                }
            }
        }

        return null;
    }

    private boolean isBlockingPath(BlockPos blockPos, BlockPos from, BlockPos to) {
        // Simple check: is block between zombie and target?
        double minX = Math.min(from.m_123341_(), to.m_123341_()) - 1;
        double maxX = Math.max(from.m_123341_(), to.m_123341_()) + 1;
        double minZ = Math.min(from.m_123343_(), to.m_123343_()) - 1;
        double maxZ = Math.max(from.m_123343_(), to.m_123343_()) + 1;

        return blockPos.m_123341_() >= minX && blockPos.m_123341_() <= maxX &&
               blockPos.m_123343_() >= minZ && blockPos.m_123343_() <= maxZ;
    }

    private boolean canBreakBlock(Block block) {
        // Don't break certain blocks
        return block != Blocks.f_50752_ &&
                block != Blocks.f_50258_ &&
                block != Blocks.f_50257_ &&
                block != Blocks.f_50446_ &&
                block != Blocks.f_50375_ &&
                block != Blocks.f_50272_ &&
                block != Blocks.f_50448_ &&
                block != Blocks.f_50447_ &&
                block != Blocks.f_50677_ &&
                block != Blocks.f_50678_;
    }

    private int calculateBreakTime(BlockState blockState) {
        // Based on block hardness and whether the zombie holds a pickaxe
        float hardness = blockState.m_60800_(this.zombie.m_9236_(), this.targetBlockPos);
        if (hardness < 0) {
            return Integer.MAX_VALUE; // Unbreakable
        }

        // Base break time
        boolean hasCorrectTool = hasPickaxe();
        float toolMultiplier = hasCorrectTool ? 6.0f : 1.0f;

        // 30 ticks per point of hardness, divided by the tool multiplier
        return (int) Math.ceil(hardness * 30 / toolMultiplier);
    }

    private boolean hasPickaxe() {
        ItemStack mainHand = this.zombie.m_21120_(InteractionHand.MAIN_HAND);
        return mainHand.m_41720_() == Items.f_42385_ ||
                mainHand.m_41720_() == Items.f_42390_ ||
                mainHand.m_41720_() == Items.f_42395_;
    }

    private void givePickaxe() {
        // Replaces whatever the main hand held. hasPickaxe then accepts this item.
        this.zombie.m_8061_(EquipmentSlot.MAINHAND,
                new ItemStack(Items.f_42385_));
    }

    private boolean shouldBreakInsteadOfBuild() {
        if (this.zombie.m_5448_() == null) return false;

        Vec3 targetPos = this.zombie.m_5448_().m_20182_();
        Vec3 zombiePos = this.zombie.m_20182_();

        // Check distance and elevation
        double horizontalDist = Math.sqrt(
                Math.pow(targetPos.f_82479_ - zombiePos.f_82479_, 2) +
                        Math.pow(targetPos.f_82481_ - zombiePos.f_82481_, 2)
        );
        double verticalDist = targetPos.f_82480_ - zombiePos.f_82480_;

        // Prefer breaking if target is close horizontally with blocks in between
        if (horizontalDist <= 6.0 && Math.abs(verticalDist) <= 2.0) {
            // Check for actual blocks in the way
            BlockPos zombieBlockPos = this.zombie.m_20183_();
            BlockPos targetBlockPos = this.zombie.m_5448_().m_20183_();

            // Check blocks between zombie and target
            int dx = targetBlockPos.m_123341_() - zombieBlockPos.m_123341_();
            int dz = targetBlockPos.m_123343_() - zombieBlockPos.m_123343_();
            int steps = Math.max(Math.abs(dx), Math.abs(dz));

            // Zero steps means both stand in the same column, so there is no line to check.
            if (steps > 0) {
                // Check blocks along the line to the target
                for (int i = 1; i <= steps; i++) {
                    // Integer division spreads the minor axis along the line. Example: dx = 4, dz
                    // = 2, steps = 4 gives z offsets 0, 1, 1, 2. Negative deltas truncate toward
                    // zero.
                    int checkX = zombieBlockPos.m_123341_() + (dx * i / steps);
                    int checkZ = zombieBlockPos.m_123343_() + (dz * i / steps);

                    // Check foot and eye level
                    for (int y = 0; y <= 1; y++) {
                        BlockPos checkPos = new BlockPos(checkX, zombieBlockPos.m_123342_() + y, checkZ);
                        BlockState state = this.zombie.m_9236_().m_8055_(checkPos);

                        if (!state.m_60795_() && canBreakBlock(state.m_60734_())) {
                            // Found a breakable block - break it instead of building
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
