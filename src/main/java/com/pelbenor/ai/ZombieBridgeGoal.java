/*
 * Drives a Zombie that cannot path to its m_5448_() entity by placing blocks: m_8036_ activates
 * only when no complete path exists and the target is above or far away on roughly level ground.
 * m_8056_ resets counters, fills the offhand if needed, then picks a BuildMode before a cell,
 * because findNextBuildPosition reads currentMode. Each m_8037_ call walks to currentBuildPos,
 * waits 8 ticks once within 2.5 blocks, places Blocks.f_50652_ there, reacts per mode, and
 * re-plans mode and cell. The stuck counter raises needsScaffolding for determineBuildMode, and
 * findNextBuildPosition clears it once a scaffold cell is found.
 */
package com.pelbenor.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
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

public class ZombieBridgeGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    
    private final Zombie zombie;
    /**
     * Cell to fill next; null means no candidate was found, and m_8037_ searches again on its next
     * call.
     */
    private BlockPos currentBuildPos;
    private BlockPos targetBuildPos;
    /**
     * Ticks spent within 2.5 blocks of currentBuildPos; placement happens when it reaches 8, after
     * which it restarts at 0.
     */
    private int buildingTime;
    /**
     * Consecutive m_8037_ calls in which the zombie moved less than 0.1 blocks from lastPosition.
     */
    private int stuckTime;
    private Vec3 lastPosition;
    /**
     * Set by the stuck check and read by determineBuildMode; cleared only when a SCAFFOLD_SAFETY
     * cell is found.
     */
    private boolean needsScaffolding;
    private int scaffoldingHeight;
    
    // 建造模式
    private enum BuildMode {
        PILLAR_UP,      // 向上建造柱子
        BRIDGE_FORWARD, // 向前建造桥梁
        SCAFFOLD_SAFETY // 建造安全脚手架
    }
    
    /**
     * Selects which cells findNextBuildPosition scans; m_8037_ re-derives it after every placement
     * attempt.
     */
    private BuildMode currentMode = BuildMode.PILLAR_UP;
    
    public ZombieBridgeGoal(Zombie zombie) {
        this.zombie = zombie;
        // Claims the movement and jump flags, so goals needing the same flags do not run alongside
        // this one.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }
    
    @Override
    public boolean m_8036_() {
        // 只在有目标且无法直接到达时使用
        if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
            return false;
        }
        
        // 检查是否有可行路径
        Path pathToTarget = zombie.m_21573_().m_6570_(zombie.m_5448_(), 0);
        // A path for which m_77403_() holds reaches the target, so building is skipped.
        if (pathToTarget != null && pathToTarget.m_77403_()) {
            return false; // 有可行路径，不需要建桥
        }
        
        // 检查是否需要建造结构
        Vec3 targetPos = zombie.m_5448_().m_20182_();
        Vec3 zombiePos = zombie.m_20182_();
        // Height is ignored here: a target 3 blocks east and 4 south gives 5.0.
        double horizontalDistance = Math.sqrt(Math.pow(targetPos.f_82479_ - zombiePos.f_82479_, 2) + 
                                             Math.pow(targetPos.f_82481_ - zombiePos.f_82481_, 2));
        double verticalDistance = targetPos.f_82480_ - zombiePos.f_82480_;
        
        // 如果目标在上方，或者水平距离较远而垂直距离不大
        return verticalDistance > 1.5 || (horizontalDistance > 4.0 && Math.abs(verticalDistance) < 3.0);
    }
    
    @Override
    public boolean m_8045_() {
        // There is no timeout, so a target that stays out of reach and more than 2.0 blocks away
        // keeps this goal running.
        return zombie.m_5448_() != null && zombie.m_5448_().m_6084_() && !hasReachedTarget();
    }
    
    @Override
    public void m_8056_() {
        this.buildingTime = 0;
        this.stuckTime = 0;
        this.lastPosition = zombie.m_20182_();
        this.scaffoldingHeight = 0;
        
        // 检查是否有建造材料
        if (!hasBlocks()) {
            // The offhand is filled only when it holds none of the three items hasBlocks accepts.
            giveBlocks();
        }
        
        // 分析周围环境，决定建造策略
        determineBuildMode();
        
        // 确定第一个建造位置
        findNextBuildPosition();
    }
    
    @Override
    public void m_8041_() {
        this.currentBuildPos = null;
        this.targetBuildPos = null;
        this.buildingTime = 0;
    }
    
    @Override
    public void m_8037_() {
        // A null cell comes from a failed search; it is retried once per tick, and the tick is
        // skipped if it still fails.
        if (currentBuildPos == null) {
            findNextBuildPosition();
            if (currentBuildPos == null) {
                return; // 无法找到有效的建造位置
            }
        }
        
        // 检查是否卡住了
        Vec3 currentPos = zombie.m_20182_();
        // Moving under 0.1 blocks for 26 ticks in a row raises the scaffolding flag. The re-search
        // here still uses the current mode; the flag only changes the mode at the next
        // determineBuildMode call, after a placement attempt.
        if (currentPos.m_82554_(lastPosition) < 0.1) {
            stuckTime++;
            if (stuckTime > 25) {
                // 需要建脚手架
                needsScaffolding = true;
                findNextBuildPosition();
                stuckTime = 0;
            }
        } else {
            stuckTime = 0;
        }
        lastPosition = currentPos;
        
        Level level = zombie.m_9236_();
        
        // 看向建造位置
        zombie.m_21563_().m_24946_(
            currentBuildPos.m_123341_() + 0.5,
            currentBuildPos.m_123342_() + 0.5,
            currentBuildPos.m_123343_() + 0.5
        );
        
        // 移动到建造位置附近
        double distance = zombie.m_20182_().m_82554_(Vec3.m_82512_(currentBuildPos));
        // Beyond 2.5 blocks of the cell's centre the zombie only moves and buildingTime does not
        // advance, so the 8-tick delay starts once it is close.
        if (distance > 2.5) {
            moveTowardsBuildPos();
            return;
        }
        
        // 到达建造位置，开始建造
        buildingTime++;
        
        // 设置建造动画
        zombie.m_6674_(InteractionHand.MAIN_HAND);
        
        // 播放粒子效果
        if (level instanceof ServerLevel serverLevel && buildingTime % 8 == 0) {
            serverLevel.m_8767_(
                new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50652_.m_49966_()),
                currentBuildPos.m_123341_() + 0.5,
                currentBuildPos.m_123342_() + 0.5,
                currentBuildPos.m_123343_() + 0.5,
                10, 0.3, 0.3, 0.3, 0.1
            );
        }
        
        // 放置方块
        if (buildingTime >= 8) { // 建造延迟
            // The cell is re-checked because it may have been filled during the delay; if the
            // check fails, nothing is placed, but the cycle still resets and re-plans below.
            if (canPlaceBlockAt(currentBuildPos)) {
                level.m_7731_(currentBuildPos, Blocks.f_50652_.m_49966_(), 3);
                level.m_5594_(null, currentBuildPos, SoundEvents.f_12447_, 
                               SoundSource.HOSTILE, 1.0f, 1.0f);
                
                // 根据建造模式决定下一步
                if (currentMode == BuildMode.PILLAR_UP) {
                    // 检查上方是否可以站立
                    BlockPos standPos = currentBuildPos.m_7494_();
                    // Only when both cells above the new block pass m_60795_() is the zombie moved
                    // on top of it with a 0.2 upward push; otherwise it stays put and the next
                    // cycle picks another cell.
                    if (level.m_8055_(standPos).m_60795_() && 
                        level.m_8055_(standPos.m_7494_()).m_60795_()) {
                        // 可以爬上去了
                        zombie.m_6034_(currentBuildPos.m_123341_() + 0.5, currentBuildPos.m_123342_() + 1, currentBuildPos.m_123343_() + 0.5);
                        zombie.m_20334_(0, 0.2, 0); // 小跳跃
                    }
                } else if (currentMode == BuildMode.BRIDGE_FORWARD) {
                    // 尝试向前移动
                    Vec3 targetDir = zombie.m_5448_().m_20182_().m_82546_(zombie.m_20182_()).m_82541_();
                    // The 0.5-block step toward the target is requested only when the cell ahead
                    // has a block beneath it that fails m_60795_().
                    if (shouldMoveForward()) {
                        zombie.m_21566_().m_6849_(
                            zombie.m_20185_() + targetDir.f_82479_ * 0.5,
                            zombie.m_20186_(),
                            zombie.m_20189_() + targetDir.f_82481_ * 0.5,
                            1.0
                        );
                    }
                }
            }
            
            // 重新决定建造策略
            buildingTime = 0;
            determineBuildMode();
            findNextBuildPosition();
        }
    }
    
    private void determineBuildMode() {
        if (zombie.m_5448_() == null) {
            return;
        }
        
        Vec3 targetPos = zombie.m_5448_().m_20182_();
        Vec3 zombiePos = zombie.m_20182_();
        double heightDiff = targetPos.f_82480_ - zombiePos.f_82480_;
        double horizontalDist = Math.sqrt(Math.pow(targetPos.f_82479_ - zombiePos.f_82479_, 2) + 
                                         Math.pow(targetPos.f_82481_ - zombiePos.f_82481_, 2));
        
        // The scaffolding flag, or five empty cells below, overrides height. Otherwise: height 2.5
        // gives PILLAR_UP; height 1.0 at 3.0 away gives BRIDGE_FORWARD; height 1.0 at 1.5 away
        // gives PILLAR_UP; height -0.5 at 1.5 away gives BRIDGE_FORWARD.
        if (needsScaffolding || isHighUp()) {
            currentMode = BuildMode.SCAFFOLD_SAFETY;
        } else if (heightDiff > 2.0) {
            currentMode = BuildMode.PILLAR_UP;
        } else if (horizontalDist > 2.0) {
            currentMode = BuildMode.BRIDGE_FORWARD;
        } else if (heightDiff > 0) {
            currentMode = BuildMode.PILLAR_UP;
        } else {
            currentMode = BuildMode.BRIDGE_FORWARD;
        }
    }
    
    private void findNextBuildPosition() {
        if (zombie.m_5448_() == null) {
            return;
        }
        
        BlockPos zombiePos = zombie.m_20183_();
        BlockPos targetPos = zombie.m_5448_().m_20183_();
        
        switch (currentMode) {
            case PILLAR_UP:
                // 向上建造，朝向目标
                Vec3 targetDirection = new Vec3(
                    targetPos.m_123341_() - zombiePos.m_123341_(), 0, targetPos.m_123343_() - zombiePos.m_123343_());
                // Rounding the unit vector keeps offsets in -1..1: direction (0.6, 0.8) at step 1
                // becomes offset (1, 1), a diagonal cell.
                targetDirection = targetDirection.m_82541_();
                
                // 检查前方和上方
                for (int y = 0; y <= 2; y++) {
                    for (int step = 0; step <= 1; step++) {
                        BlockPos checkPos = zombiePos.m_7918_(
                            (int) Math.round(targetDirection.f_82479_ * step), y, (int) Math.round(targetDirection.f_82481_ * step));
                        if (canPlaceBlockAt(checkPos)) {
                            currentBuildPos = checkPos;
                            return;
                        }
                    }
                }
                break;
                
            case BRIDGE_FORWARD:
                // 向前建造桥梁
                Vec3 direction = new Vec3(
                    targetPos.m_123341_() - zombiePos.m_123341_(), 0, targetPos.m_123343_() - zombiePos.m_123343_());
                direction = direction.m_82541_();
                
                // 尝试多个方向
                float[] angles = {0, 0.3f, -0.3f, 0.6f, -0.6f};
                for (float angleOffset : angles) {
                    Vec3 adjustedDir = new Vec3(
                        direction.f_82479_ * Math.cos(angleOffset) - direction.f_82481_ * Math.sin(angleOffset),
                        0,
                        direction.f_82479_ * Math.sin(angleOffset) + direction.f_82481_ * Math.cos(angleOffset)
                    );
                    
                    // Nearer cells come first, and at each distance so does the layer below the
                    // feet, so the bridge extends one step at a time and can drop one level.
                    for (int dist = 1; dist <= 2; dist++) {
                        for (int y = -1; y <= 0; y++) { // 允许低一层的建造
                            BlockPos checkPos = zombiePos.m_7918_(
                                (int) Math.round(adjustedDir.f_82479_ * dist), y, (int) Math.round(adjustedDir.f_82481_ * dist));
                            if (canPlaceBlockAt(checkPos) && isSafeToBuild(checkPos)) {
                                currentBuildPos = checkPos;
                                return;
                            }
                        }
                    }
                }
                
                // 如果桥梁建造失败，切换到安全模式
                currentMode = BuildMode.SCAFFOLD_SAFETY;
                findNextBuildPosition();
                // Returning here keeps the nested search's result from being overwritten by the
                // null assignment after the switch.
                return;
                
            case SCAFFOLD_SAFETY:
                // 建造安全脚手架（周围或下方）
                BlockPos[] safetyPositions = {
                    zombiePos.m_7495_(),                    // 下方
                    zombiePos.m_122012_().m_7495_(),       // 北下
                    zombiePos.m_122019_().m_7495_(),       // 南下
                    zombiePos.m_122029_().m_7495_(),       // 东下
                    zombiePos.m_122024_().m_7495_(),       // 西下
                    zombiePos.m_6625_(2)                   // 双层下方
                };
                
                for (BlockPos checkPos : safetyPositions) {
                    if (canPlaceBlockAt(checkPos)) {
                        currentBuildPos = checkPos;
                        needsScaffolding = false;
                        return;
                    }
                }
                // When no scaffold cell is found, currentBuildPos becomes null and
                // needsScaffolding stays set, so the next determineBuildMode keeps this mode.
                break;
        }
        
        // 如果所有模式都失败，清空建造位置
        currentBuildPos = null;
    }
    
    private boolean canPlaceBlockAt(BlockPos pos) {
        Level level = zombie.m_9236_();
        BlockState state = level.m_8055_(pos);
        
        // 只能在空气或可替换方块位置放置
        return state.m_60795_() || state.m_247087_();
    }
    
    private boolean isSafeToBuild(BlockPos pos) {
        Level level = zombie.m_9236_();
        
        // 检查是否有支撑
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos checkPos = pos.m_121945_(dir);
            if (!level.m_8055_(checkPos.m_7495_()).m_60795_()) {
                return true;
            }
        }
        
        // 检查下方是否有方块
        return !level.m_8055_(pos.m_7495_()).m_60795_() || 
               !level.m_8055_(pos.m_6625_(2)).m_60795_();
    }
    
    private boolean isHighUp() {
        Level level = zombie.m_9236_();
        BlockPos pos = zombie.m_20183_();
        
        // 检查下方是否都是空气
        for (int y = 1; y <= 5; y++) {
            if (!level.m_8055_(pos.m_6625_(y)).m_60795_()) {
                return false;
            }
        }
        return true;
    }
    
    private boolean shouldMoveForward() {
        Level level = zombie.m_9236_();
        BlockPos zombiePos = zombie.m_20183_();
        Vec3 targetDir = zombie.m_5448_().m_20182_().m_82546_(zombie.m_20182_()).m_82541_();
        
        // 检查前方是否有安全的落脚点
        BlockPos frontPos = zombiePos.m_7918_((int) Math.round(targetDir.f_82479_), 0, (int) Math.round(targetDir.f_82481_));
        return !level.m_8055_(frontPos.m_7495_()).m_60795_();
    }
    
    private void moveTowardsBuildPos() {
        if (currentBuildPos == null) return;
        
        double x = currentBuildPos.m_123341_() + 0.5;
        // y is the cell's bottom rather than its centre, unlike x and z.
        double y = currentBuildPos.m_123342_();
        double z = currentBuildPos.m_123343_() + 0.5;
        
        zombie.m_21573_().m_26519_(x, y, z, 1.0);
        
        // Upward velocity is added when the cell is at least two levels above the feet, for
        // example feet at 64 and cell at 66, and again on every call while that holds.
        if (zombie.m_20183_().m_123342_() < currentBuildPos.m_123342_() - 1) {
            zombie.m_20256_(zombie.m_20184_().m_82520_(0, 0.3, 0));
        }
    }
    
    private boolean hasReachedTarget() {
        if (zombie.m_5448_() == null) {
            return true;
        }
        
        double distance = zombie.m_20182_().m_82554_(zombie.m_5448_().m_20182_());
        // m_8045_ uses this check to end the goal; a null target counts as reached.
        return distance < 2.0;
    }
    
    private boolean hasBlocks() {
        ItemStack offHand = zombie.m_21120_(InteractionHand.OFF_HAND);
        // The offhand is only inspected here; block placement in m_8037_ neither reads nor
        // consumes it.
        return offHand.m_41720_() == Items.f_42594_ || 
               offHand.m_41720_() == Items.f_42329_ ||
               offHand.m_41720_() == Items.f_42048_;
    }
    
    private void giveBlocks() {
        // Overwrites the offhand slot with 64 of the first accepted item, which satisfies
        // hasBlocks afterwards.
        zombie.m_8061_(EquipmentSlot.OFFHAND, 
                          new ItemStack(Items.f_42594_, 64));
    }
}
