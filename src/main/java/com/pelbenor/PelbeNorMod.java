/*
 * Entry point of the mod: the constructor registers the config, adds a setup listener on the mod
 * event bus and subscribes this instance to the Forge event bus so its annotated handlers run.
 * Whenever a zombie, skeleton, spider, creeper or enderman joins a level, the join handler
 * attaches that mob's custom goals. Each goal is guarded by a PelbeNorConfig flag except zombie
 * auto-floor and creeper breach. The command handler hands the command dispatcher to
 * PelbeNorCommand. Config values are read at join time, so a changed flag only affects mobs that
 * join afterwards.
 */
package com.pelbenor;

import com.pelbenor.ai.CreeperBreachGoal;
import com.pelbenor.ai.CreeperNapalmGoal;
import com.pelbenor.ai.CreeperOmniscienceGoal;
import com.pelbenor.ai.CreeperPrePoweredGoal;
import com.pelbenor.ai.CreeperWallExplosionGoal;
import com.pelbenor.ai.EndermanSlenderEffectsGoal;
import com.pelbenor.ai.EndermanTeleportPlayerGoal;
import com.pelbenor.ai.SkeletonSniperGoal;
import com.pelbenor.ai.SpiderWebAttackGoal;
import com.pelbenor.ai.SpiderWebGoal;
import com.pelbenor.ai.ZombieAutoFloorGoal;
import com.pelbenor.ai.ZombieBreakBlockGoal;
import com.pelbenor.ai.ZombieBridgeGoal;
import com.pelbenor.ai.ZombieOmniscienceGoal;
import com.pelbenor.ai.ZombiePillarGoal;
import com.pelbenor.commands.PelbeNorCommand;
import com.pelbenor.config.PelbeNorConfig;

import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("pelbenor")
public class PelbeNorMod {
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * Config registration comes first because the join handler calls get() on PelbeNorConfig
     * values, and the listeners are only wired up after it.
     */
    public PelbeNorMod() {
        LOGGER.info("Smart Mobs mod is initializing...");
        
        // Register config
        PelbeNorConfig.register();
        
        // Register mod event bus listeners
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // onCommonSetup is private and unannotated, so it is added here by method reference on the
        // mod bus. The Forge bus registration below only picks up the @SubscribeEvent methods.
        modEventBus.addListener(this::onCommonSetup);
        
        // Register forge event bus listeners
        MinecraftForge.EVENT_BUS.register(this);
    }
    
    private void onCommonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Smart Mobs mod setup complete!");
    }
    
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // The branches form an else-if chain tested with instanceof, so subclasses of these types
        // match too, and each entity gets at most one branch's goals.
        if (event.getEntity() instanceof Zombie) {
            Zombie zombie = (Zombie) event.getEntity();
            LOGGER.debug("Adding smart AI to zombie: {}", zombie.m_5446_().getString());
            
            // Add omniscience AI
            if (PelbeNorConfig.ZOMBIE_OMNISCIENCE.get()) {
                // Omniscience goals go into f_21346_ while every other goal goes into f_21345_.
                // The range is read from config once here and passed to the constructor.
                zombie.f_21346_.m_25352_(1, new ZombieOmniscienceGoal(zombie, PelbeNorConfig.ZOMBIE_OMNISCIENCE_RANGE.get()));
            }
            
            // Add block breaking AI
            if (PelbeNorConfig.ZOMBIE_BLOCK_BREAKING.get()) {
                // The break-block goal shares the number 1 with the omniscience goal, but the two
                // sit in different goal sets. Auto-floor goes in unconditionally at 2, and pillar
                // and bridge take 4 and 5.
                zombie.f_21345_.m_25352_(1, new ZombieBreakBlockGoal(zombie));
            }
            
            // Add auto-floor building AI (always enabled)
            zombie.f_21345_.m_25352_(2, new ZombieAutoFloorGoal(zombie));
            
            // Add pillar building AI
            if (PelbeNorConfig.ZOMBIE_PILLAR_BUILDING.get()) {
                zombie.f_21345_.m_25352_(4, new ZombiePillarGoal(zombie));
            }
            
            // Add bridge building AI
            if (PelbeNorConfig.ZOMBIE_BRIDGE_BUILDING.get()) {
                zombie.f_21345_.m_25352_(5, new ZombieBridgeGoal(zombie));
            }
        } else if (event.getEntity() instanceof AbstractSkeleton) {
            AbstractSkeleton skeleton = (AbstractSkeleton) event.getEntity();
            LOGGER.debug("Adding sniper AI to skeleton: {}", skeleton.m_5446_().getString());
            
            // Add sniper AI
            if (PelbeNorConfig.SKELETON_SNIPER_AI.get()) {
                // Skeletons get just this one goal, and none at all when the sniper flag is off.
                skeleton.f_21345_.m_25352_(1, new SkeletonSniperGoal(skeleton));
            }
        } else if (event.getEntity() instanceof Spider) {
            Spider spider = (Spider) event.getEntity();
            LOGGER.debug("Adding web AI to spider: {}", spider.m_5446_().getString());
            
            // Add web attack and web-building AI
            if (PelbeNorConfig.SPIDER_WEB_ATTACKS.get()) {
                // A single flag turns on both the web-attack goal at 2 and the web-building goal
                // at 3, so they cannot be enabled separately.
                spider.f_21345_.m_25352_(2, new SpiderWebAttackGoal(spider));
                spider.f_21345_.m_25352_(3, new SpiderWebGoal(spider));
            }
        } else if (event.getEntity() instanceof Creeper) {
            Creeper creeper = (Creeper) event.getEntity();
            LOGGER.debug("Adding smart AI to creeper: {}", creeper.m_5446_().getString());
            
            // Add omniscience AI
            if (PelbeNorConfig.CREEPER_OMNISCIENCE.get()) {
                // Creepers follow the zombie layout: omniscience goes in f_21346_, then up to
                // three flagged goals at 1 to 3 in f_21345_. Breach is always added last at 4,
                // even when every other flag is off.
                creeper.f_21346_.m_25352_(1, new CreeperOmniscienceGoal(creeper, PelbeNorConfig.CREEPER_OMNISCIENCE_RANGE.get()));
            }
            
            // Add pre-powered spawning AI
            if (PelbeNorConfig.CREEPER_PRE_POWERED.get()) {
                creeper.f_21345_.m_25352_(1, new CreeperPrePoweredGoal(creeper));
            }
            
            // Add wall explosion AI
            if (PelbeNorConfig.CREEPER_WALL_EXPLOSION.get()) {
                creeper.f_21345_.m_25352_(2, new CreeperWallExplosionGoal(creeper));
            }
            
            // Add napalm explosion AI
            if (PelbeNorConfig.CREEPER_NAPALM_EXPLOSION.get()) {
                creeper.f_21345_.m_25352_(3, new CreeperNapalmGoal(creeper));
            }
            
            // Add breach AI (always enabled)
            creeper.f_21345_.m_25352_(4, new CreeperBreachGoal(creeper));
        } else if (event.getEntity() instanceof EnderMan) {
            EnderMan enderman = (EnderMan) event.getEntity();
            LOGGER.debug("Adding smart AI to enderman: {}", enderman.m_5446_().getString());
            
            // Add teleport player AI
            if (PelbeNorConfig.ENDERMAN_TELEPORT_PLAYER.get()) {
                // Endermen get the teleport goal at 1 and the slender-effects goal at 2, each
                // under its own flag.
                enderman.f_21345_.m_25352_(1, new EndermanTeleportPlayerGoal(enderman));
            }
            
            // Add slender man effects AI
            if (PelbeNorConfig.ENDERMAN_SLENDER_EFFECTS.get()) {
                enderman.f_21345_.m_25352_(2, new EndermanSlenderEffectsGoal(enderman));
            }
        }
    }
    
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Commands are registered through the dispatcher this event supplies, and the log line
        // follows only if register returns without throwing.
        PelbeNorCommand.register(event.getDispatcher());
        LOGGER.info("Registered Smart Mobs commands");
    }
}
