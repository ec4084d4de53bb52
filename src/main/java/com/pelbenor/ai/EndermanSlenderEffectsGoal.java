/*
 * Runs an Enderman's stalking and status-effect routine against the nearest qualifying player.
 * m_8036_ and m_8045_ both report whether findNearbyPlayer finds anyone. m_8056_ stores that
 * player and zeroes two counters, and m_8037_ re-picks the player on every call and advances both
 * counters. When effectTick reaches 30, applySlenderEffects picks one of three effect tiers by
 * distance and may add a jump scare; when stalkingTick reaches 15, performStalkingBehavior may
 * teleport the Enderman behind or away from the player. targetPlayer and the two counters are the
 * state shared between calls, and m_8041_ clears the player.
 */
package com.pelbenor.ai;

import com.pelbenor.config.PelbeNorConfig;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EndermanSlenderEffectsGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private final EnderMan enderman;
    /**
     * One generator per goal instance; every probability roll, particle offset and teleport jitter
     * below draws from it.
     */
    private final Random random;
    private final double effectRange;
    private final double stalkingRange;
    /**
     * Counts m_8037_ calls since the last effect pass; m_8056_ resets it to 0, and so does each
     * pass.
     */
    private int effectTick;
    private int stalkingTick;
    /**
     * Overwritten on every m_8037_ call, so it holds the nearest player from the latest scan, or
     * null.
     */
    private Player targetPlayer;
    
    // Effect intervals
    private static final int EFFECT_INTERVAL = 30; // Check effects every 1.5 seconds
    /**
     * Half the effect interval, so stalking runs twice per effect pass; on a call where both
     * counters reach their limits, effects run before stalking.
     */
    private static final int STALKING_INTERVAL = 15; // Check stalking behavior every 0.75 seconds
    
    public EndermanSlenderEffectsGoal(EnderMan enderman) {
        this.enderman = enderman;
        this.random = new Random();
        // Both ranges are read from config once, here, so an existing goal keeps the values it was
        // built with. The stalking range is half again the effect range: a configured 16 gives a
        // 24 search range and a 16 effect range.
        this.effectRange = PelbeNorConfig.ENDERMAN_SLENDER_RANGE.get();
        this.stalkingRange = PelbeNorConfig.ENDERMAN_SLENDER_RANGE.get() * 1.5;
        this.effectTick = 0;
        this.stalkingTick = 0;
        this.targetPlayer = null;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    
    @Override
    public boolean m_8036_() {
        // Look for nearby players
        Player nearestPlayer = findNearbyPlayer();
        // The player found here is discarded; m_8056_ scans again and stores its own result.
        return nearestPlayer != null;
    }
    
    @Override
    public boolean m_8045_() {
        Player nearestPlayer = findNearbyPlayer();
        // Same scan as m_8036_, so the goal stays active as long as some qualifying player remains
        // inside the search box.
        return nearestPlayer != null;
    }
    
    @Override
    public void m_8056_() {
        this.targetPlayer = findNearbyPlayer();
        this.effectTick = 0;
        // Counters restart from zero, so the first effect pass comes 30 calls after this and the
        // first stalking pass 15 calls after.
        this.stalkingTick = 0;
    }
    
    @Override
    public void m_8041_() {
        // Counters are left as they are; m_8056_ zeroes them on the next activation.
        this.targetPlayer = null;
    }
    
    @Override
    public void m_8037_() {
        // Re-picking on each call lets the goal switch to a closer player; the counters are not
        // reset when that happens, so a new player can get an effect pass on the very next call.
        this.targetPlayer = findNearbyPlayer();
        if (this.targetPlayer == null) {
            // With no player the counters do not advance, which pauses both schedules.
            return;
        }
        
        this.effectTick++;
        this.stalkingTick++;
        
        Vec3 endermanPos = this.enderman.m_20182_();
        Vec3 playerPos = this.targetPlayer.m_20182_();
        // Computed only for the debug log; each helper below measures the distance again.
        double distance = endermanPos.m_82554_(playerPos);
        LOGGER.debug("Enderman {} effects tick - player: {}, distance: {}", 
                    this.enderman.m_5446_().getString(), this.targetPlayer.m_5446_().getString(), distance);
        
        // Apply slender effects periodically
        if (this.effectTick >= EFFECT_INTERVAL) {
            LOGGER.debug("Enderman {} applying slender effects to player {}", 
                        this.enderman.m_5446_().getString(), this.targetPlayer.m_5446_().getString());
            applySlenderEffects(this.targetPlayer);
            this.effectTick = 0;
        }
        
        // Handle stalking behavior
        if (this.stalkingTick >= STALKING_INTERVAL) {
            performStalkingBehavior(this.targetPlayer);
            this.stalkingTick = 0;
        }
    }
    
    /**
     * Returns the closest player in the box that passes both mode checks, or null if none does.
     * The box is a cube of half-side stalkingRange, so a player near a corner can be up to about
     * 1.73 times stalkingRange away and still be chosen.
     */
    private Player findNearbyPlayer() {
        Level level = this.enderman.m_9236_();
        Vec3 endermanPos = this.enderman.m_20182_();
        
        // Find players within stalking range (larger than effect range)
        AABB searchArea = new AABB(
            endermanPos.f_82479_ - this.stalkingRange, endermanPos.f_82480_ - this.stalkingRange, endermanPos.f_82481_ - this.stalkingRange,
            endermanPos.f_82479_ + this.stalkingRange, endermanPos.f_82480_ + this.stalkingRange, endermanPos.f_82481_ + this.stalkingRange
        );
        
        List<Player> players = level.m_45976_(Player.class, searchArea);
        
        // Find the closest player
        Player nearestPlayer = null;
        // Starting at Double.MAX_VALUE makes the first eligible player always taken; on a tie the
        // earlier player in list order is kept.
        double nearestDistance = Double.MAX_VALUE;
        
        for (Player player : players) {
            if (player.m_7500_() || player.m_5833_()) {
                continue; // Skip creative/spectator players
            }
            
            double distance = endermanPos.m_82554_(player.m_20182_());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestPlayer = player;
            }
        }
        
        return nearestPlayer;
    }
    
    /**
     * Does nothing beyond effectRange. Inside it, the tier comes from fixed distances: up to 12 is
     * intense, up to 20 moderate, beyond that subtle. If effectRange is 12 or less, only the
     * intense tier can ever run.
     */
    private void applySlenderEffects(Player player) {
        Vec3 endermanPos = this.enderman.m_20182_();
        Vec3 playerPos = player.m_20182_();
        double distance = endermanPos.m_82554_(playerPos);
        
        LOGGER.debug("Enderman {} applying effects - distance: {}, range: {}", 
                    this.enderman.m_5446_().getString(), distance, this.effectRange);
        
        // Past this check distance/effectRange is at most 1, so the intensity computed next lies
        // between 0 and 1; with effectRange 24 at distance 6 it is 1 - 6/24 = 0.75.
        if (distance > this.effectRange) {
            LOGGER.debug("Player {} too far from enderman {} for effects", 
                        player.m_5446_().getString(), this.enderman.m_5446_().getString());
            return; // Too far away
        }
        
        // Calculate effect intensity based on distance (closer = more intense)
        float intensity = (float)(1.0 - distance / this.effectRange);
        
        // Check if player is looking at the enderman
        boolean isLookingAtEnderman = isPlayerLookingAtEnderman(player);
        LOGGER.debug("Effect intensity: {}, looking at enderman: {}", intensity, isLookingAtEnderman);
        
        // Apply effects based on proximity and looking
        if (distance <= 12) { // Very close - maximum terror
            LOGGER.debug("Applying intense effects to player {}", player.m_5446_().getString());
            applyIntenseEffects(player, intensity, isLookingAtEnderman);
        } else if (distance <= 20) { // Close - moderate effects
            LOGGER.debug("Applying moderate effects to player {}", player.m_5446_().getString());
            applyModerateEffects(player, intensity, isLookingAtEnderman);
        } else { // Medium range - subtle effects
            LOGGER.debug("Applying subtle effects to player {}", player.m_5446_().getString());
            applySubtleEffects(player, intensity, isLookingAtEnderman);
        }
        
        // Random jump scare chance
        if (random.nextFloat() < 0.12f * intensity) {
            LOGGER.debug("Performing jump scare on player {}", player.m_5446_().getString());
            // Reached with probability 0.12 times intensity per effect pass, so at most 12% right
            // beside the Enderman and 0.12 × 0.75 = 9% in the example above; it stacks on top of
            // whichever tier ran.
            performJumpScare(player);
        }
    }
    
    /**
     * Applies the look-dependent pair of effects first, then always applies three more, two of
     * which scale with intensity.
     */
    private void applyIntenseEffects(Player player, float intensity, boolean isLookingAtEnderman) {
        LOGGER.debug("Applying intense effects with intensity {} to player {}", intensity, player.m_5446_().getString());
        
        // Blindness when looking at enderman
        if (isLookingAtEnderman) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false));
            LOGGER.debug("Applied blindness and confusion to player {}", player.m_5446_().getString());
        }
        
        // Make it harder to break blocks and slow down the player
        int slowLevel = Math.round(intensity * 1.5f);
        // slowLevel is Math.round(intensity × 1.5): amplifier 0 below intensity 1/3, 1 from 1/3 up
        // to but not including 1, and 2 only at exactly 1. At intensity 0.75 it is round(1.125) =
        // 1.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, slowLevel, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, slowLevel, false, false));
        // This one stays at amplifier 0 whatever the intensity.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
        LOGGER.debug("Applied slowness ({}), mining fatigue ({}), and weakness to player {}", 
                    slowLevel, slowLevel, player.m_5446_().getString());
        
        // Spawn dark particles around player
        spawnDarkParticles(player, 15);
    }
    
    /**
     * Unlike the intense tier, amplifiers here are fixed at 0, one effect is left to a coin flip,
     * and 10 particles are sent instead of 15.
     */
    private void applyModerateEffects(Player player, float intensity, boolean isLookingAtEnderman) {
        // Brief nausea when looking at enderman
        if (isLookingAtEnderman) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 40, 0, false, false));
        }
        
        // Slowness, sometimes hunger
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0, false, false));
        if (random.nextFloat() < 0.5f) { // 50% chance for hunger
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 40, 0, false, false));
        }
        
        // Spawn some particles
        spawnDarkParticles(player, 10);
    }
    
    /**
     * The two rolls are independent: a watching player gets the short effect in 20% of passes and
     * the other in 60%. Neither effect is applied in 0.8 × 0.4 = 32% of passes.
     */
    private void applySubtleEffects(Player player, float intensity, boolean isLookingAtEnderman) {
        // Very brief, subtle effects
        if (isLookingAtEnderman && random.nextFloat() < 0.2f) { // 20% chance for brief nausea
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 20, 0, false, false));
        }
        
        // Light slowness
        if (random.nextFloat() < 0.6f) { // 60% chance
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 0, false, false));
        }
        
        // Spawn subtle particles
        spawnDarkParticles(player, 5);
    }
    
    /**
     * Plays the sound at the player's position and spreads 50 particles over a box 4 wide and 3
     * high around the player. It then applies two effects at amplifier 1, one level above the
     * fixed tier effects.
     */
    private void performJumpScare(Player player) {
        Level level = this.enderman.m_9236_();
        
        // Play a loud, scary sound
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                       SoundEvents.f_11850_, player.m_5720_(), 
                       1.0f, 0.8f);
        
        // Spawn lots of dark particles, sent to the players (count 0: one particle with the given speeds)
        for (int i = 0; i < 50; i++) {
            ((ServerLevel) level).m_8767_(ParticleTypes.f_123765_,
                player.m_20185_() + (random.nextDouble() - 0.5) * 4.0,
                player.m_20186_() + random.nextDouble() * 3.0,
                player.m_20189_() + (random.nextDouble() - 0.5) * 4.0,
                0,
                (random.nextDouble() - 0.5) * 0.5,
                random.nextDouble() * 0.5,
                (random.nextDouble() - 0.5) * 0.5,
                1.0
            );
        }
        
        // Apply temporary blindness and confusion
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 1, false, false));
        
        LOGGER.debug("Enderman {} performed jump scare on player {}", 
                    this.enderman.m_5446_().getString(), player.m_5446_().getString());
    }
    
    /**
     * distance is measured once, before either branch, so the second test uses the pre-teleport
     * distance while the look test is recomputed after any teleport. As a result both branches can
     * run in the same call.
     */
    private void performStalkingBehavior(Player player) {
        Vec3 playerPos = player.m_20182_();
        Vec3 endermanPos = this.enderman.m_20182_();
        double distance = endermanPos.m_82554_(playerPos);
        
        // Teleport behind the player occasionally (when not being watched)
        if (!isPlayerLookingAtEnderman(player) && distance > 8 && distance < 24 && random.nextFloat() < 0.35f) {
            // The conditions short-circuit left to right, so the 35% roll is drawn only when the
            // player looks away and distance is strictly between 8 and 24.
            teleportBehindPlayer(player);
        }
        
        // Teleport away occasionally (when being watched too closely)
        if (isPlayerLookingAtEnderman(player) && distance < 12 && random.nextFloat() < 0.45f) {
            // Between 8 and 12 both distance tests pass, so the look test alone decides which
            // branch is eligible.
            teleportAwayFromPlayer(player);
        }
    }
    
    /**
     * Aims at the player's position minus the look vector scaled by 8, then tries up to 10 points
     * jittered within 2 units horizontally and 1 vertically. The loop stops at the first point for
     * which m_20984_ returns true; if none does, no sound plays.
     */
    private void teleportBehindPlayer(Player player) {
        Level level = this.enderman.m_9236_();
        Vec3 playerPos = player.m_20182_();
        Vec3 playerLook = player.m_20154_();
        
        // Calculate position behind the player
        Vec3 behindPos = playerPos.m_82546_(playerLook.m_82490_(8));
        
        // Try to find a safe teleport location
        for (int attempt = 0; attempt < 10; attempt++) {
            double x = behindPos.f_82479_ + (random.nextDouble() - 0.5) * 4;
            double z = behindPos.f_82481_ + (random.nextDouble() - 0.5) * 4;
            double y = behindPos.f_82480_ + (random.nextDouble() - 0.5) * 2;
            
            if (this.enderman.m_20984_(x, y, z, true)) {
                // Success - play teleport sound
                level.m_6263_(null, x, y, z, SoundEvents.f_11852_, 
                               this.enderman.m_5720_(), 0.5f, 1.0f);
                break;
            }
        }
    }
    
    /**
     * Aims along the player-to-Enderman direction scaled by 16, so before jitter the point is
     * farther from the player than the Enderman is. The jitter is wider than behind the player (3
     * units horizontally, 2 vertically), with the same 10 attempts and stop on the first success.
     */
    private void teleportAwayFromPlayer(Player player) {
        Level level = this.enderman.m_9236_();
        Vec3 playerPos = player.m_20182_();
        Vec3 endermanPos = this.enderman.m_20182_();
        
        // Calculate direction away from player
        Vec3 awayDirection = endermanPos.m_82546_(playerPos).m_82541_();
        Vec3 teleportPos = endermanPos.m_82549_(awayDirection.m_82490_(16));
        
        // Try to find a safe teleport location
        for (int attempt = 0; attempt < 10; attempt++) {
            double x = teleportPos.f_82479_ + (random.nextDouble() - 0.5) * 6;
            double z = teleportPos.f_82481_ + (random.nextDouble() - 0.5) * 6;
            double y = teleportPos.f_82480_ + (random.nextDouble() - 0.5) * 4;
            
            if (this.enderman.m_20984_(x, y, z, true)) {
                // Success - play teleport sound
                level.m_6263_(null, x, y, z, SoundEvents.f_11852_, 
                               this.enderman.m_5720_(), 0.5f, 1.0f);
                break;
            }
        }
    }
    
    /**
     * The dot product must exceed 0.8; when both vectors have unit length that is the cosine of
     * the angle between them, so the Enderman must lie within about 37 degrees of the look
     * direction.
     */
    private boolean isPlayerLookingAtEnderman(Player player) {
        Vec3 playerPos = player.m_146892_();
        Vec3 endermanPos = this.enderman.m_146892_();
        Vec3 playerLook = player.m_20154_();
        
        Vec3 toEnderman = endermanPos.m_82546_(playerPos).m_82541_();
        double dot = playerLook.m_82526_(toEnderman);
        
        return dot > 0.8; // Player is looking in the general direction
    }
    
    /**
     * count is the number of send calls. Each sends one particle within 1 unit horizontally and 0
     * to 2 units above the player's position, drifting up to 0.1 sideways and 0 to 0.2 upward. The
     * tiers pass 15, 10 or 5.
     */
    private void spawnDarkParticles(Player player, int count) {
        Level level = this.enderman.m_9236_();
        
        // Sent to the players; a count of 0 sends one particle moving at the given speeds
        for (int i = 0; i < count; i++) {
            ((ServerLevel) level).m_8767_(ParticleTypes.f_123765_,
                player.m_20185_() + (random.nextDouble() - 0.5) * 2.0,
                player.m_20186_() + random.nextDouble() * 2.0,
                player.m_20189_() + (random.nextDouble() - 0.5) * 2.0,
                0,
                (random.nextDouble() - 0.5) * 0.2,
                random.nextDouble() * 0.2,
                (random.nextDouble() - 0.5) * 0.2,
                1.0
            );
        }
    }
}
