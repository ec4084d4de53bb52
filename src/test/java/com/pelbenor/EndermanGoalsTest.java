/*
 * Checks the mod's enderman behaviour in Scene worlds. The teleport tests put a target player two
 * blocks from an enderman with teleportChance 1.0 and then track the player's distance and height
 * tick by tick. The Slender tests set where a player stands and looks, run 30 ticks and read which
 * effects the player carries.
 */
package com.pelbenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.pelbenor.config.PelbeNorConfig;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class EndermanGoalsTest {
    private static final int Y = Scene.GROUND;

    private final Scene scene = new Scene();

    @AfterEach
    void close() {
        scene.close();
    }

    // An enderman with teleportChance 1.0 and no Slender effects, its target 2 blocks away
    private EnderMan teleportScene(int groundFrom, int groundTo) {
        // Chance 1.0 makes the teleport certain, and switching Slender effects off keeps them out
        // of these tests.
        PelbeNorConfig.ENDERMAN_TELEPORT_CHANCE.set(1.0);
        PelbeNorConfig.ENDERMAN_SLENDER_EFFECTS.set(false);
        // The ground is a square from groundFrom to groundTo on both x and z, so its size decides
        // whether a far landing spot exists at ground level.
        scene.ground(groundFrom, groundFrom, groundTo, groundTo);
        EnderMan enderman = scene.spawn(new EnderMan(scene.level), 20.5, Y, 20.5);
        enderman.m_6710_(scene.player(22.5, Y, 20.5));
        return enderman;
    }

    @Test
    void teleportsNearPlayerOntoGroundThenWaitsCooldown() {
        // Range 12 puts the teleport spot far enough for the distance check of at least 8 below.
        PelbeNorConfig.ENDERMAN_TELEPORT_RANGE.set(12.0);
        EnderMan enderman = teleportScene(5, 35);
        Player player = (Player) enderman.m_5448_();

        // Through tick 19 the distance is still exactly 2; at tick 20 it is at least 8 and the
        // player reports m_20096_ true.
        scene.tick(19);
        assertEquals(2.0, enderman.m_20270_(player), 1.0E-6);
        scene.tick(1);
        assertTrue(enderman.m_20270_(player) >= 8.0);
        assertTrue(player.m_20096_());

        // The player is put back two blocks away; 100 more ticks pass and the distance stays
        // exactly 2, so no second teleport happens in that span.
        player.m_6021_(22.5, Y, 20.5);
        scene.tick(100);
        assertEquals(2.0, enderman.m_20270_(player), 1.0E-6);
    }

    @Test
    void teleportFallsBackOntoGroundFarBelow() {
        // Ground spans only x and z 18 to 23, so no spot 10 or more blocks off has ground at level
        // Y; a layer at Y - 12 spans 0 to 45.
        EnderMan enderman = teleportScene(18, 23);
        scene.fill(Blocks.f_50652_, 0, Y - 12, 0, 45, Y - 12, 45);
        Player player = (Player) enderman.m_5448_();

        scene.tick(20);

        assertTrue(enderman.m_20270_(player) >= 10.0);
        // The player ends at Y - 11, standing on the lower layer.
        assertEquals(Y - 11, player.m_20186_());
    }

    @Test
    void teleportFallbackLeavesPlayerWithoutGround() {
        EnderMan enderman = teleportScene(18, 23);
        Player player = (Player) enderman.m_5448_();

        scene.tick(20);

        // With no lower layer the distance stays 2 after 20 ticks.
        assertEquals(2.0, enderman.m_20270_(player), 1.0E-6);
    }

    /**
     * The enderman stands at x 20.5 and the player on the same z line, so the look vector decides
     * whether the player faces it.
     */
    private Player slenderScene(double playerX, Vec3 look) {
        scene.ground(10, 10, 30, 30);
        Player player = scene.player(playerX, Y, 20.5);
        player.setLookAngle(look);
        scene.spawn(new EnderMan(scene.level), 20.5, Y, 20.5);
        scene.tick(30);
        return player;
    }

    private static void assertEffects(Player player, MobEffect... effects) {
        for (MobEffect effect : effects) {
            assertNotNull(player.getEffect(effect), effect.toString());
        }
    }

    @Test
    void slenderEffectsOnPlayerLookingAway() {
        // From x 25.5, looking along +x faces away from the enderman.
        Player player = slenderScene(25.5, new Vec3(1, 0, 0));
        assertEffects(player, MobEffects.f_19597_, MobEffects.f_19599_, MobEffects.f_19613_);
    }

    @Test
    void slenderEffectsBlindPlayerLookingAtEnderman() {
        // Looking along -x and slightly up faces the enderman, and two more effects are expected.
        Player player = slenderScene(25.5, new Vec3(-1, 0.2, 0));
        assertEffects(player, MobEffects.f_19597_, MobEffects.f_19599_, MobEffects.f_19613_, MobEffects.f_19610_,
                MobEffects.f_19604_);
    }

    @Test
    void slenderEffectsNotPastStalkingRange() {
        // The player stands 1.5 times ENDERMAN_SLENDER_RANGE plus one block from the enderman;
        // with a range of 8 that is x 33.5.
        Player player = slenderScene(20.5 + 1.5 * PelbeNorConfig.ENDERMAN_SLENDER_RANGE.get() + 1, new Vec3(1, 0, 0));
        assertNull(player.getEffect(MobEffects.f_19597_));
    }
}
