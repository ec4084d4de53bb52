/*
 * Runs a spider goal that, once a living target is 2 to 8 blocks away with no block between their
 * m_20192_ heights, surrounds the target with f_50033_ blocks and keeps adding more for a timed
 * spell. m_8036_ gates the start and runs the cooldown, m_8056_ sets the duration and cooldown and
 * places the first ring, m_8037_ steers the spider and tops the ring up, and m_8041_ resets the
 * state. Each position filled goes into placedWebs, which removeWebAroundTarget walks to undo
 * them.
 */
package com.pelbenor.ai;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpiderWebGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Spider spider;
    private LivingEntity target;
    /**
     * Only m_8036_ decrements this, by one per call, so the 100-step gap set in m_8056_ is counted
     * in calls to that method.
     */
    private int webCooldown;
    /**
     * Set to 200 in m_8056_ and decremented once per m_8037_ call; m_8045_ stops the goal when it
     * reaches 0.
     */
    private int webDuration;
    private final List<BlockPos> placedWebs = new ArrayList<>(); // Webs this spider placed, for the cleanup
    
    private static final int WEB_COOLDOWN_TIME = 100; // 5 segundos entre teias
    private static final int WEB_DURATION_TIME = 200; // 10 segundos de teia
    private static final double WEB_RANGE = 8.0;

    public SpiderWebGoal(Spider spider) {
        this.spider = spider;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (webCooldown > 0) {
            webCooldown--;
            return false;
        }

        LivingEntity potentialTarget = spider.m_5448_();
        if (potentialTarget == null || !potentialTarget.m_6084_()) {
            return false;
        }

        // Verificar se o alvo está dentro do alcance
        double distanceToTarget = spider.m_20270_(potentialTarget);
        // Accepts 2.0 to 8.0 inclusive: at 1.5 the target is too close and at 8.5 too far.
        if (distanceToTarget > WEB_RANGE || distanceToTarget < 2.0) {
            return false;
        }

        // Verificar se tem linha de visão
        if (!hasLineOfSight(potentialTarget)) {
            return false;
        }

        // The target is stored only after every check passes, and m_8056_ relies on it being set.
        this.target = potentialTarget;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return target != null && target.m_6084_() && webDuration > 0;
    }

    @Override
    public void m_8056_() {
        webDuration = WEB_DURATION_TIME;
        // The cooldown is armed at the start of a run, but it only runs down once m_8036_ is
        // called again.
        webCooldown = WEB_COOLDOWN_TIME;
        
        LOGGER.debug("Spider starting to web target: {}", target.m_5446_().getString());
        
        // Olhar para o alvo
        spider.m_21563_().m_24960_(target, 30.0F, 30.0F);
        
        // Criar teia inicial
        createWebAroundTarget();
        
        // Som de teia
        Level level = spider.m_9236_();
        // The sound and particles are emitted only when the level is a ServerLevel.
        if (level instanceof ServerLevel serverLevel) {
            level.m_5594_(null, spider.m_20183_(), SoundEvents.f_12435_, 
                           SoundSource.HOSTILE, 1.0F, 0.8F);
            
            // Partículas de teia (simulando criando teia)
            serverLevel.m_8767_(ParticleTypes.f_123753_, 
                                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 
                                    15, 0.5, 0.5, 0.5, 0.1);
        }
    }

    @Override
    public void m_8041_() {
        // Clean up the webs when the target died or was removed before the web duration ran out
        if (target != null && !target.m_6084_()) {
            // This must run before target is cleared below, because removeWebAroundTarget returns
            // at once on a null target.
            removeWebAroundTarget();
        }
        target = null;
        webDuration = 0;
    }

    @Override
    public void m_8037_() {
        if (target == null) return;

        // Decrementing before the checks below means the first call sees 199, not 200.
        webDuration--;

        // Manter olhando para o alvo
        spider.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // Aproximar-se do alvo; se estiver perto demais, mover para um ponto aleatório ao redor dele
        double distanceToTarget = spider.m_20270_(target);
        // Above 4 blocks the spider moves at speed 1.2, from 2.5 to 4 at 1.0, and from 1.5 to 2.5
        // it gets no new order.
        if (distanceToTarget > 4.0) {
            spider.m_21573_().m_5624_(target, 1.2);
        } else if (distanceToTarget > 2.5) {
            spider.m_21573_().m_5624_(target, 1.0);
        } else if (distanceToTarget < 1.5) {
            // Each horizontal axis is offset by (r - 0.5) * 3, so a random value r of 0.9 moves
            // the point 1.2 blocks from the target.
            spider.m_21573_().m_26519_(
                    target.m_20185_() + (spider.m_217043_().m_188500_() - 0.5) * 3.0,
                    target.m_20186_(),
                    target.m_20189_() + (spider.m_217043_().m_188500_() - 0.5) * 3.0,
                    0.8);
        }

        // Criar teia nas bordas ao redor do alvo
        if (webDuration % 20 == 0) { // A cada segundo
            // Runs at 180, 160 and so on down to 0, ten times in all; at 0 it runs just before the
            // removal below, so blocks added then are also recorded and removed.
            maintainWebAroundTarget();
        }

        // Remover teia ao final
        if (webDuration <= 0) {
            removeWebAroundTarget();
        }
    }

    private void createWebAroundTarget() {
        BlockPos targetPos = target.m_20183_();
        Level level = spider.m_9236_();

        // Criar teia nas bordas ao redor do alvo
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // The target's own column is skipped here; only the block above it is filled,
                // after the loop.
                if (x == 0 && z == 0) continue; // Pular o centro

                BlockPos webPos = targetPos.m_7918_(x, 0, z);
                BlockState currentState = level.m_8055_(webPos);

                // Só colocar teia em blocos de ar ou vegetação
                if (currentState.m_60795_() || 
                    currentState.m_60734_() == Blocks.f_50034_ ||
                    currentState.m_60734_() == Blocks.f_50359_ ||
                    currentState.m_60734_() == Blocks.f_50035_) {
                    
                    // The target's eight horizontal neighbours are filled if they are air or one
                    // of the three listed blocks, so a replaced plant is also recorded.
                    level.m_7731_(webPos, Blocks.f_50033_.m_49966_(), 3);
                    placedWebs.add(webPos);
                }

                // Teia em diagonal (um nível acima ocasionalmente)
                BlockPos abovePos = webPos.m_7494_();
                BlockState aboveState = level.m_8055_(abovePos);
                // Each above-neighbour is checked whether or not the ring block below was placed,
                // with an independent 30% chance, so one call fills at most 8 + 8 + 1 = 17
                // positions.
                if (aboveState.m_60795_() && Math.random() < 0.3) {
                    level.m_7731_(abovePos, Blocks.f_50033_.m_49966_(), 3);
                    placedWebs.add(abovePos);
                }
            }
        }

        // Teia bem no centro ao redor do alvo
        BlockPos centerPos = targetPos.m_7494_();
        BlockState centerState = level.m_8055_(centerPos);
        // Filled only when that block is air.
        if (centerState.m_60795_()) {
            level.m_7731_(centerPos, Blocks.f_50033_.m_49966_(), 3);
            placedWebs.add(centerPos);
        }
    }

    private void maintainWebAroundTarget() {
        if (target == null) return;

        BlockPos targetPos = target.m_20183_();
        Level level = spider.m_9236_();

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x == 0 && z == 0) continue;

                BlockPos webPos = targetPos.m_7918_(x, 0, z);
                BlockState currentState = level.m_8055_(webPos);

                // Adicionar teia onde não tem
                if (currentState.m_60795_() && Math.random() < 0.3) {
                    level.m_7731_(webPos, Blocks.f_50033_.m_49966_(), 3);
                    placedWebs.add(webPos);
                }
            }
        }

        // Efeito visual
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123753_, 
                                    target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(), 
                                    5, 0.3, 0.3, 0.3, 0.05);
        }
    }

    private void removeWebAroundTarget() {
        // On a null target this returns without clearing placedWebs, so those positions remain for
        // a later call.
        if (target == null) return;

        Level level = spider.m_9236_();

        // Remove the webs this spider placed, wherever the target has gone since
        for (BlockPos webPos : placedWebs) {
            BlockState currentState = level.m_8055_(webPos);

            // Only positions that still hold f_50033_ are destroyed, so a block put there since by
            // something else is left alone.
            if (currentState.m_60734_() == Blocks.f_50033_) {
                level.m_46961_(webPos, false);
            }
        }
        // Clearing stops a later run from revisiting positions of an earlier one.
        placedWebs.clear();
    }

    private boolean hasLineOfSight(LivingEntity target) {
        // Both ray ends are raised by each entity's own m_20192_ offset above its position.
        Vec3 spiderPos = spider.m_20182_().m_82520_(0.0, spider.m_20192_(), 0.0);
        Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20192_(), 0.0);
        
        // COLLIDER makes the ray test block collision shapes and NONE ignores fluids; a MISS
        // result means nothing blocked the ray.
        return spider.m_9236_().m_45547_(new ClipContext(
            spiderPos, targetPos,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            spider
        )).m_6662_() == HitResult.Type.MISS;
    }
}
