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
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Places a Blocks.f_50652_ block under a spot the zombie is falling into or heading over, but only
 * while its target is alive. Claims the MOVE flag only.
 */
public class ZombieAutoFloorGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Zombie zombie;
    private BlockPos floorPos;
    private int buildCooldown;
    private Vec3 lastPosition;
    private int stuckTime;
    private int buildingTime;
    
    public ZombieAutoFloorGoal(Zombie zombie) {
        this.zombie = zombie;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        this.buildCooldown = 0;
        this.lastPosition = zombie.m_20182_();
        this.stuckTime = 0;
        this.buildingTime = 0;
    }

    @Override
    public boolean m_8036_() {
        // O cooldown só pode expirar aqui, pois tick() não roda enquanto o objetivo está parado
        if (this.buildCooldown > 0) {
            this.buildCooldown--;
            return false;
        }

        if (zombie.m_5448_() == null || !zombie.m_5448_().m_6084_()) {
            return false;
        }

        BlockPos zombiePos = zombie.m_20183_();
        Vec3 movement = zombie.m_20184_();
        
        // Verificar se está caindo rapidamente
        if (zombie.m_20184_().f_82480_ < -0.2) {
            if (needsFloorAt(zombiePos)) {
                // floorPos is always the cell under the tested position, the same cell
                // needsFloorAt examines first.
                this.floorPos = zombiePos.m_7495_();
                return true;
            }
            
            // Verificar o que está embaixo em uma distância maior
            BlockPos landingPos = zombiePos.m_7918_((int)(movement.f_82479_ * 3), -1, (int)(movement.f_82481_ * 3));
            if (needsFloorAt(landingPos)) {
                this.floorPos = landingPos.m_7495_();
                return true;
            }
        }
        
        // Verificar se está se movendo horizontalmente e precisa construir
        if (Math.abs(movement.f_82479_) > 0.1 || Math.abs(movement.f_82481_) > 0.1) {
            // A step needs speed of at least 0.5. Between 0.1 and 0.5 the zombie's own column is
            // tested, since 0.3 * 2 = 0.6 truncates to 0.
            BlockPos nextPos = zombiePos.m_7918_((int)(movement.f_82479_ * 2), 0, (int)(movement.f_82481_ * 2));
            if (needsFloorAt(nextPos)) {
                this.floorPos = nextPos.m_7495_();
                return true;
            }
        }
        
        // Verificar se a rota de navegação indica necessidade de ponte
        if (zombie.m_21573_().m_26570_() != null) {
            // Only the presence of a path is checked, not its contents. The direction is
            // normalised, so a component must reach 0.5 to shift the cell: heading due east gives
            // +2 on x and 0 on z.
            Vec3 targetDir = zombie.m_5448_().m_20182_().m_82546_(zombie.m_20182_()).m_82541_();
            BlockPos targetStepPos = zombiePos.m_7918_((int)(targetDir.f_82479_ * 2), 0, (int)(targetDir.f_82481_ * 2));
            
            if (needsFloorAt(targetStepPos)) {
                this.floorPos = targetStepPos.m_7495_();
                return true;
            }
        }
        
        return false;
    }

    @Override
    public boolean m_8045_() {
        if (this.floorPos == null || zombie.m_5448_() == null) {
            return false;
        }
        
        Level level = zombie.m_9236_();
        BlockState blockState = level.m_8055_(this.floorPos);
        // The goal continues only while floorPos passes the same free-cell test as
        // canPlaceBlockAt. The tick nulls floorPos after any attempt, which ends the run.
        return blockState.m_60795_() || blockState.m_247087_();
    }

    @Override
    public void m_8056_() {
        this.buildingTime = 0;
        
        // Verifica se o zumbi tem blocos para construir
        if (!hasBlocks()) {
            giveBlocks();
        }
        
        LOGGER.debug("Zombie {} starting auto-floor building at {}", zombie.m_5446_().getString(), this.floorPos);
    }

    @Override
    public void m_8041_() {
        this.floorPos = null;
        this.buildingTime = 0;
        // Three refused start checks must pass before the next attempt.
        this.buildCooldown = 3; // 0.15 segundos de cooldown
    }

    @Override
    public void m_8037_() {
        if (this.buildCooldown > 0) {
            this.buildCooldown--;
            return;
        }
        
        if (this.floorPos == null) {
            return;
        }
        
        Level level = zombie.m_9236_();
        
        // Verificar se o zumbi está perto o suficiente para construir
        double distance = zombie.m_20182_().m_82554_(Vec3.m_82512_(this.floorPos));
        
        // Distância maior durante queda
        double maxDistance = zombie.m_20184_().f_82480_ < -0.2 ? 6.0 : 4.0;
        
        // Distance is measured to the centre of floorPos. Reach is 6 while falling fast and 4
        // otherwise.
        if (distance <= maxDistance) {
            // Contar ticks de construção
            this.buildingTime++;
            
            // Construção mais rápida durante queda
            int requiredTime = zombie.m_20184_().f_82480_ < -0.2 ? 1 : 3; // 3 ticks = 0.15 segundos
            
            // One tick in range is enough while falling fast. Otherwise it takes three.
            if (this.buildingTime >= requiredTime) {
                // Coloca o bloco se a posição for válida
                if (canPlaceBlockAt(this.floorPos)) {
                    level.m_7731_(this.floorPos, Blocks.f_50652_.m_49966_(), 3);
                    
                    // Efeito sonoro e partículas
                    level.m_5594_(null, this.floorPos, SoundEvents.f_12447_, SoundSource.HOSTILE, 0.8F, 1.0F);
                    
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(
                            new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50652_.m_49966_()),
                            this.floorPos.m_123341_() + 0.5, 
                            this.floorPos.m_123342_() + 0.5, 
                            this.floorPos.m_123343_() + 0.5, 
                            5,
                            0.2, 0.2, 0.2, 0.1
                        );
                    }
                    
                    LOGGER.debug("Zombie {} placed auto-floor at {}", zombie.m_5446_().getString(), this.floorPos);
                }
                
                // The spot is dropped whether or not the block went down, so a failed placement is
                // retried only if the start check picks it again.
                this.floorPos = null;
                this.buildingTime = 0;
            }
        } else {
            // Too far away to build: give up this spot
            this.floorPos = null;
        }
    }
    
    /**
     * If the cell directly under pos fails m_60795_, the result is false. Otherwise it finds the
     * first cell 2 to 8 below pos that fails it. Found at 2 gives false, found at 5 gives true,
     * and none through 8 gives true.
     */
    private boolean needsFloorAt(BlockPos pos) {
        Level level = zombie.m_9236_();
        BlockPos below = pos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        
        // Se está no ar (sem bloco embaixo)
        if (belowState.m_60795_()) {
            // Procura pela superfície mais próxima abaixo
            for (int i = 2; i <= 8; i++) {
                BlockPos checkPos = pos.m_6625_(i);
                if (!level.m_8055_(checkPos).m_60795_()) {
                    // Encontrou chão, verificar se vale a pena construir
                    return i > 2; // Só constrói se o chão estiver mais de 2 blocos abaixo
                }
            }
            // Não encontrou chão nos próximos 8 blocos, pode estar no vazio
            return true;
        }
        
        return false;
    }
    
    private boolean canPlaceBlockAt(BlockPos pos) {
        Level level = zombie.m_9236_();
        BlockState state = level.m_8055_(pos);
        
        // Verifica se a posição está livre (ar ou substituível)
        if (!state.m_60795_() && !state.m_247087_()) {
            return false;
        }

        BlockPos above = pos.m_7494_();

        // Needs headroom: the cell above the placement must pass the same test.
        if (!level.m_8055_(above).m_60795_() && !level.m_8055_(above).m_247087_()) {
            return false;
        }
        
        return true;
    }
    
    private boolean hasBlocks() {
        ItemStack offHand = zombie.m_21120_(InteractionHand.OFF_HAND);
        return offHand.m_41720_() == Items.f_42594_ || 
               offHand.m_41720_() == Items.f_42329_ || 
               offHand.m_41720_() == Items.f_41905_;
    }
    
    /**
     * Replaces the off-hand with 64 Items.f_42594_ only when it is empty or holds fewer than 16. A
     * stack of 16 or more of any other item is kept, so hasBlocks can stay false. Placement never
     * reads or shrinks this stack.
     */
    private void giveBlocks() {
        // Dar blocos ao zumbi para construção
        ItemStack offHand = zombie.m_21120_(InteractionHand.OFF_HAND);
        if (offHand.m_41619_() || offHand.m_41613_() < 16) {
            zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42594_, 64));
        }
    }
}
