/*
 * Checks the mod's zombie behaviour: finding targets through walls, breaking walls, placing blocks
 * under falling zombies, building toward raised targets and bridging gaps. Each test lays ground
 * and blocks with Scene, spawns a player and a zombie, runs ticks and then reads the zombie's
 * m_5448_ and main-hand item or the blocks at chosen spots.
 */
package com.pelbenor;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class ZombieGoalsTest {
    private static final int Y = Scene.GROUND;

    private final Scene scene = new Scene();

    @AfterEach
    void close() {
        scene.close();
    }

    private Zombie zombie(double x, double y, double z) {
        return scene.spawn(new Zombie(scene.level), x, y, z);
    }

    @Test
    void omniscienceTargetsPlayerBehindWall() {
        // A wall at x = 15, z 5 to 15 and four blocks high, stands between the zombie and a player
        // 20 blocks east.
        scene.ground(0, 0, 40, 20).fill(Blocks.f_50652_, 15, Y, 5, 15, Y + 3, 15);
        Player player = scene.player(30.5, Y, 10.5);
        Zombie zombie = zombie(10.5, Y, 10.5);

        scene.tick(1);
        assertSame(player, zombie.m_5448_());

        // At x 50.5 the player is 40 blocks off and the target is cleared after one tick.
        player.m_6021_(50.5, Y, 10.5);
        scene.tick(1);
        assertNull(zombie.m_5448_());
    }

    @Test
    void omniscienceSkipsCreativeSpectatorAndFarPlayers() {
        scene.ground(0, 0, 60, 20);
        // The creative and spectator players are about 10 blocks away and the only other player is
        // 40 away, so none of them should be targeted.
        scene.player(20.5, Y, 10.5).setCreative(true);
        scene.player(20.5, Y, 12.5).setSpectator(true);
        scene.player(50.5, Y, 10.5);
        Zombie zombie = zombie(10.5, Y, 10.5);

        scene.tick(5);

        assertNull(zombie.m_5448_());
    }

    // A zombie whose target stands behind a two-high wall
    private Zombie wallScene(Block wall) {
        // A wall at x = 12, z 9 to 11 and two blocks high, with the player two blocks behind it.
        scene.ground(0, 0, 20, 20).fill(wall, 12, Y, 9, 12, Y + 1, 11);
        scene.player(14.5, Y, 10.5);
        return zombie(10.5, Y, 10.5);
    }

    @Test
    void blockBreakingBreaksWallInTurnByHardness() {
        Zombie zombie = wallScene(Blocks.f_50652_);

        // At tick 8 the zombie holds Items.f_42385_ and the lower block stands; by tick 12 the
        // lower block is gone and the upper one remains; by tick 24 the upper one is gone too.
        scene.tick(8);
        assertSame(Items.f_42385_, zombie.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        assertSame(Blocks.f_50652_, scene.block(12, Y, 10));

        scene.tick(4);
        assertSame(Blocks.f_50016_, scene.block(12, Y, 10));
        assertSame(Blocks.f_50652_, scene.block(12, Y + 1, 10));

        scene.tick(12);
        assertSame(Blocks.f_50016_, scene.block(12, Y + 1, 10));
    }

    @Test
    void blockBreakingLeavesBedrock() {
        wallScene(Blocks.f_50752_);

        scene.tick(100);

        assertSame(Blocks.f_50752_, scene.block(12, Y, 10));
        assertSame(Blocks.f_50752_, scene.block(12, Y + 1, 10));
    }

    // A zombie falling at the given height over the ground; the block under it after a few ticks
    private Block afterFallAt(int height) {
        // The zombie starts height blocks above Y with a downward speed of 0.5, and the returned
        // block is the one just below its start after three ticks.
        scene.ground(0, 0, 20, 20);
        scene.player(15.5, Y, 10.5);
        zombie(10.5, Y + height, 10.5).m_20334_(0, -0.5, 0);
        scene.tick(3);
        return scene.block(10, Y + height - 1, 10);
    }

    @Test
    void autoFloorCatchesFallingZombie() {
        // From six blocks up, Blocks.f_50652_ has been placed at Y + 5.
        assertSame(Blocks.f_50652_, afterFallAt(6));
    }

    @Test
    void autoFloorNotBuiltOverNearGround() {
        // From one block up the checked spot is Y itself, right on the ground, and it stays
        // Blocks.f_50016_.
        assertSame(Blocks.f_50016_, afterFallAt(1));
    }

    // Walking off an edge the zombie picks a floor spot, then is pushed to another edge far from it
    @Test
    void autoFloorGivesUpSpotOutOfReach() {
        // Ground ends at x 10 and starts again at x 25; the push of 0.5 along x carries the zombie
        // over the first edge in one tick.
        scene.ground(0, 0, 10, 20).ground(25, 0, 30, 20);
        scene.player(18.5, Y, 10.5);
        Zombie zombie = zombie(10.5, Y, 10.5);
        zombie.m_20334_(0.5, 0, 0);
        scene.tick(1);

        zombie.m_6021_(30.5, Y, 10.5);
        scene.tick(10);

        // A block appears at x 31, just past the second ground's edge at x 30, while the
        // first-edge spot at x 11 stays Blocks.f_50016_.
        assertSame(Blocks.f_50652_, scene.block(31, Y - 1, 10));
        assertSame(Blocks.f_50016_, scene.block(11, Y - 1, 10));
    }

    @Test
    void pillarPlacesBlockTowardTower() {
        // A tower at x = 13 from Y to Y + 3 with the player on top; after 12 ticks a block stands
        // at (11, Y, 10), between zombie and tower.
        scene.ground(0, 0, 20, 20).fill(Blocks.f_50652_, 13, Y, 10, 13, Y + 3, 10);
        scene.player(13.5, Y + 4, 10.5);
        zombie(10.5, Y, 10.5);

        scene.tick(12);

        assertSame(Blocks.f_50652_, scene.block(11, Y, 10));
    }

    // The first target dies while the zombie builds; a second one stands on a tower after the cooldown
    @Test
    void pillarBuildsAgainForNextTargetAfterCooldown() {
        scene.ground(0, 0, 20, 20).fill(Blocks.f_50652_, 13, Y, 10, 13, Y + 3, 10);
        Player first = scene.player(13.5, Y + 4, 10.5);
        zombie(10.5, Y, 10.5);
        // After 12 ticks the first target dies, and 45 more ticks pass before the second target
        // appears.
        scene.tick(12);
        first.hurt(100);
        scene.tick(45);

        // The second tower stands at x = 8, west of the zombie, so the expected block is at x 9.
        scene.fill(Blocks.f_50652_, 8, Y, 10, 8, Y + 3, 10).player(8.5, Y + 4, 10.5);
        scene.tick(12);

        assertSame(Blocks.f_50652_, scene.block(9, Y, 10));
    }

    @Test
    void bridgeBuiltAcrossGap() {
        // Ground ends at x 10 and resumes at x 17, leaving a six-block gap, and the first bridge
        // block fills (11, Y - 1, 10).
        scene.ground(0, 0, 10, 20).ground(17, 0, 30, 20);
        scene.player(17.5, Y, 10.5);
        zombie(10.5, Y, 10.5);

        scene.tick(10);

        assertSame(Blocks.f_50652_, scene.block(11, Y - 1, 10));
    }

    // Toward a target off the axes the bridge starts beside the zombie, not in its own block
    @Test
    void bridgeBuiltTowardDiagonalTarget() {
        scene.ground(0, 0, 10, 10).ground(17, 17, 30, 30);
        scene.player(17.5, Y, 17.5);
        zombie(10.5, Y, 10.5);

        scene.tick(10);

        // (10, Y - 1, 11) lies just past the first square's edge at z 10, and the zombie's own
        // spot at (10, Y, 10) stays Blocks.f_50016_.
        assertSame(Blocks.f_50652_, scene.block(10, Y - 1, 11));
        assertSame(Blocks.f_50016_, scene.block(10, Y, 10));
    }
}
