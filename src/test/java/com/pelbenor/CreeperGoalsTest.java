/*
 * Checks the mod's creeper behaviour from outside: each test lays ground and walls with Scene,
 * sets static PelbeNorConfig entries, spawns a creeper at (10.5, Y, 10.5) and runs ticks. It then
 * asserts on what m_5448_, m_32311_, m_6084_ and isPowered report and on which blocks stand
 * afterwards. The scene is closed after each test so its mod stops receiving events.
 */
package com.pelbenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.pelbenor.config.PelbeNorConfig;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class CreeperGoalsTest {
    /**
     * Y is the height entities stand at, one above the two-layer ground Scene.ground lays.
     */
    private static final int Y = Scene.GROUND;

    private final Scene scene = new Scene();

    @AfterEach
    void close() {
        scene.close();
    }

    /**
     * Every creeper here starts at the same spot, so wall and block coordinates below are measured
     * from x 10.5, z 10.5.
     */
    private Creeper creeper() {
        return scene.spawn(new Creeper(scene.level), 10.5, Y, 10.5);
    }

    /**
     * Counts matches in a 9 by 5 by 9 box around the spawn spot, x and z from 6 to 14 and y from Y
     * - 1 to Y + 3, which is 405 positions.
     */
    private int blocksAround(Block block) {
        int count = 0;
        for (int x = 6; x <= 14; x++) {
            for (int y = Y - 1; y <= Y + 3; y++) {
                for (int z = 6; z <= 14; z++) {
                    count += scene.block(x, y, z) == block ? 1 : 0;
                }
            }
        }
        return count;
    }

    @Test
    void omniscienceTargetsPlayerBehindWallWithinRange() {
        // The wall at x = 15 runs z 5 to 15 and four blocks high, so it stands between the creeper
        // and a survival player 20 blocks east.
        scene.ground(0, 0, 70, 20).fill(Blocks.f_50652_, 15, Y, 5, 15, Y + 3, 15);
        // A creative player stands 10 blocks away, nearer than the survival one, so the assertion
        // also shows the creative player is passed over.
        scene.player(20.5, Y, 12.5).setCreative(true);
        Player player = scene.player(30.5, Y, 10.5);
        Creeper creeper = creeper();
        scene.tick(1);
        assertSame(player, creeper.m_5448_());

        // At x 60.5 the player is 50 blocks off, and after one tick neither the fresh creeper nor
        // the first one holds it.
        player.m_6021_(60.5, Y, 10.5);
        Creeper far = creeper();
        scene.tick(1);
        assertNull(far.m_5448_());
        assertNull(creeper.m_5448_());
    }

    @Test
    void prePoweredByChance() {
        scene.ground(0, 0, 20, 20);
        // Chances of exactly 1.0 and 0.0 leave no randomness, so each assertion is deterministic.
        PelbeNorConfig.CREEPER_PRE_POWERED_CHANCE.set(1.0);
        Creeper powered = creeper();
        scene.tick(1);
        assertTrue(powered.isPowered());

        PelbeNorConfig.CREEPER_PRE_POWERED_CHANCE.set(0.0);
        Creeper plain = creeper();
        scene.tick(1);
        assertFalse(plain.isPowered());
    }

    @Test
    void wallExplosionBlowsWallBetweenCreeperAndPlayer() {
        // With napalm off, the wall positions can only end as Blocks.f_50016_ through the
        // explosion itself.
        PelbeNorConfig.CREEPER_NAPALM_EXPLOSION.set(false);
        // A three-by-three wall at x = 15, z 9 to 11, with the player three blocks behind it at x
        // 18.5.
        scene.ground(0, 0, 25, 20).fill(Blocks.f_50652_, 15, Y, 9, 15, Y + 2, 11);
        scene.player(18.5, Y, 10.5);
        Creeper creeper = creeper();

        // The m_32311_ state is false at tick 60 and true by tick 100; by tick 130 the creeper is
        // gone and both the middle and a corner wall block are cleared.
        scene.tick(60);
        assertFalse(creeper.m_32311_());
        scene.tick(40);
        assertTrue(creeper.m_32311_());
        scene.tick(30);

        assertFalse(creeper.m_6084_());
        assertSame(Blocks.f_50016_, scene.block(15, Y, 10));
        assertSame(Blocks.f_50016_, scene.block(15, Y + 2, 11));
    }

    @Test
    void wallExplosionNotWithOpenPath() {
        scene.ground(0, 0, 25, 20);
        scene.player(18.5, Y, 10.5);
        Creeper creeper = creeper();

        // Same layout without the wall: after 150 ticks m_32311_ has never turned true.
        scene.tick(150);

        assertFalse(creeper.m_32311_());
    }

    @Test
    void napalmBurnsAroundCreeperKilledWhileSwelling() {
        // One Blocks.f_50359_ block sits at (12, Y, 10), two blocks east of the creeper.
        scene.ground(0, 0, 20, 20).fill(Blocks.f_50359_, 12, Y, 10, 12, Y, 10);
        Creeper creeper = creeper();
        scene.tick(1);
        // m_32312_ is called only after the first tick has run.
        creeper.m_32312_();
        scene.tick(1);

        // hurt is called with no tick after it, so the Blocks.f_50083_ blocks asserted below must
        // appear during the hurt call; one replaces the Blocks.f_50359_ block at x 12.
        creeper.hurt(100);

        assertSame(Blocks.f_50083_, scene.block(10, Y, 10));
        assertSame(Blocks.f_50083_, scene.block(12, Y, 10));
        assertSame(Blocks.f_50083_, scene.block(10, Y, 13));
    }

    @Test
    void napalmBurnsWhereCreeperExplodes() {
        scene.ground(0, 0, 20, 20);
        Creeper creeper = creeper();
        scene.tick(1);
        creeper.m_32312_();

        // 31 ticks after m_32312_ the creeper is gone and Blocks.f_50083_ stands three blocks east
        // of it.
        scene.tick(31);

        assertFalse(creeper.m_6084_());
        assertSame(Blocks.f_50083_, scene.block(13, Y, 10));
    }

    @Test
    void napalmNotFromCreeperKilledUnlit() {
        scene.ground(0, 0, 20, 20);
        Creeper creeper = creeper();
        scene.tick(1);

        creeper.hurt(100);

        // Without m_32312_ the kill leaves none of the 405 positions holding Blocks.f_50083_.
        assertEquals(0, blocksAround(Blocks.f_50083_));
    }

    // A creeper whose target stands behind a single block, with the wall explosion switched off
    private Player breachScene(Block block) {
        // Turning the wall explosion off leaves the breach behaviour as the only thing that
        // removes the block.
        PelbeNorConfig.CREEPER_WALL_EXPLOSION.set(false);
        // A single block at (12, Y, 10), midway between the creeper at x 10.5 and the player at x
        // 14.5.
        scene.ground(0, 0, 20, 20).fill(block, 12, Y, 10, 12, Y, 10);
        Player player = scene.player(14.5, Y, 10.5);
        creeper();
        return player;
    }

    @Test
    void breachBreaksSingleBlockByHardness() {
        // The block still stands at tick 30 and is gone by tick 80.
        breachScene(Blocks.f_50652_);

        scene.tick(30);
        assertSame(Blocks.f_50652_, scene.block(12, Y, 10));
        scene.tick(50);
        assertSame(Blocks.f_50016_, scene.block(12, Y, 10));
    }

    // The block first chosen, on top of the player's pillar, is out of reach; then the player stands behind a stone
    @Test
    void breachGivesUpBlockOutOfReach() {
        Player player = breachScene(Blocks.f_50652_);
        // A pillar at x = 15 from Y to Y + 3 with the player set on top at Y + 4.
        scene.fill(Blocks.f_50652_, 15, Y, 10, 15, Y + 3, 10);
        player.m_6021_(15.5, Y + 4, 10.5);
        scene.tick(30);

        player.m_6021_(13.5, Y, 10.5);
        scene.tick(100);

        assertSame(Blocks.f_50016_, scene.block(12, Y, 10));
        // The pillar's top block survives while the block at x 12 is broken once the player steps
        // down behind it.
        assertSame(Blocks.f_50652_, scene.block(15, Y + 3, 10));
    }

    @Test
    void breachLeavesBedrock() {
        // After 150 ticks the Blocks.f_50752_ block is still in place.
        breachScene(Blocks.f_50752_);

        scene.tick(150);

        assertSame(Blocks.f_50752_, scene.block(12, Y, 10));
    }
}
