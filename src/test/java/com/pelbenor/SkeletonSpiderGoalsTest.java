/*
 * Checks the mod's skeleton and spider behaviour. Each test spawns the mob at (10.5, Y, 10.5),
 * sets its target directly with m_6710_, runs ticks, then reads the arrows in the level or counts
 * Blocks.f_50033_ near a position. Ground gaps and walls shape whether the spider can reach its
 * target.
 */
package com.pelbenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class SkeletonSpiderGoalsTest {
    private static final int Y = Scene.GROUND;

    private final Scene scene = new Scene();

    @AfterEach
    void close() {
        scene.close();
    }

    /**
     * With bow true the skeleton holds Items.f_42411_ in its main hand; the target is given
     * directly instead of being found.
     */
    private Skeleton skeleton(Player target, boolean bow) {
        Skeleton skeleton = scene.spawn(new Skeleton(scene.level), 10.5, Y, 10.5);
        if (bow) {
            skeleton.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        }
        skeleton.m_6710_(target);
        return skeleton;
    }

    private void spider(Player target) {
        scene.spawn(new Spider(scene.level), 10.5, Y, 10.5).m_6710_(target);
    }

    /**
     * The box reaches 100 blocks from the origin on x and z, far past any arrow these tests make.
     */
    private List<Arrow> arrows() {
        return scene.level.m_45976_(Arrow.class, new AABB(-100, -100, -100, 100, 400, 100));
    }

    /**
     * Counts Blocks.f_50033_ in a box five wide on x and z and from one below to two above the
     * center, 100 positions.
     */
    private int cobwebsAround(BlockPos center) {
        int webs = 0;
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    webs += scene.block(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) == Blocks.f_50033_ ? 1 : 0;
                }
            }
        }
        return webs;
    }

    @Test
    void sniperShootsCritArrowAtFarPlayer() {
        scene.ground(0, 0, 20, 40);
        // The player is 20 blocks away along z.
        Player player = scene.player(10.5, Y, 30.5);
        Skeleton skeleton = skeleton(player, true);

        scene.tick(60);

        List<Arrow> arrows = arrows();
        assertFalse(arrows.isEmpty());
        Arrow arrow = arrows.get(0);
        assertSame(skeleton, arrow.getOwner());
        assertTrue(arrow.isCritArrow());
        // The arrow's m_36789_ value must be exactly 4.0.
        assertEquals(4.0, arrow.m_36789_(), 1.0E-9);
        Vec3 toPlayer = player.m_20182_().m_82546_(skeleton.m_20182_()).m_82541_();
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them; above 0.95 keeps the arrow within about 18 degrees of the line to the player.
        assertTrue(arrow.m_20184_().m_82541_().m_82526_(toPlayer) > 0.95);
    }

    @Test
    void sniperBacksAwayFromNearPlayerAndNeedsBow() {
        scene.ground(0, 0, 20, 40);
        // The player starts 10 blocks away, and within 20 ticks the skeleton has moved to more
        // than 11.
        Player player = scene.player(10.5, Y, 20.5);
        Skeleton skeleton = skeleton(player, true);
        scene.tick(20);
        assertTrue(skeleton.m_20270_(player) > 11.0);

        // Removing the first skeleton and its arrows leaves the later check counting only arrows
        // from the second skeleton.
        skeleton.discard();
        arrows().forEach(Arrow::discard);
        player.m_6021_(10.5, Y, 30.5);
        // Same far target as the sniper test, but with nothing in hand; 60 ticks pass with no
        // arrow.
        skeleton(player, false);
        scene.tick(60);
        assertTrue(arrows().isEmpty());
    }

    // A player across a gap from the spider, webbed in the first tick
    private Player webbedPlayer() {
        // Ground stops at x 10 and starts again at x 14, leaving a gap from 11 to 13 between
        // spider and player.
        scene.ground(0, 0, 10, 20).ground(14, 0, 30, 20);
        Player player = scene.player(15.5, Y, 10.5);
        spider(player);
        scene.tick(1);
        // Blocks.f_50033_ stands at (14, Y, 10), on the player's near side, after one tick.
        assertSame(Blocks.f_50033_, scene.block(14, Y, 10));
        return player;
    }

    @Test
    void spiderWebsPlayerForWebDuration() {
        Player player = webbedPlayer();
        assertSame(Blocks.f_50033_, scene.block(16, Y, 11));

        // Some remain after 199 ticks and none after 201.
        scene.tick(198);
        assertTrue(cobwebsAround(player.m_20183_()) > 0);
        scene.tick(2);
        assertEquals(0, cobwebsAround(player.m_20183_()));
    }

    @Test
    void spiderWebsRemovedWhenTargetDies() {
        // The target dies and one tick later no Blocks.f_50033_ remains around its spot.
        webbedPlayer().hurt(100);
        scene.tick(1);

        assertEquals(0, cobwebsAround(new BlockPos(15, Y, 10)));
    }

    // The target walks off before the web duration ends; a natural cobweb stands near where it went
    @Test
    void spiderWebsRemovedWhereTargetWasWebbed() {
        Player player = webbedPlayer();
        // This block is placed by the test at (20, Y, 10) while the player moves to x 18.5.
        scene.fill(Blocks.f_50033_, 20, Y, 10, 20, Y, 10);
        player.m_6021_(18.5, Y, 10.5);

        scene.tick(200);

        assertEquals(0, cobwebsAround(new BlockPos(15, Y, 10)));
        // The one counted around x 18 is the block placed at x 20, the edge of the box from 16 to
        // 20, and it is left in place.
        assertEquals(1, cobwebsAround(new BlockPos(18, Y, 10)));
        assertSame(Blocks.f_50033_, scene.block(20, Y, 10));
    }

    @Test
    void spiderWebsNoPlayerBehindWall() {
        // A wall at x = 13, z 5 to 15 and four blocks high, stands between spider and player.
        scene.ground(0, 0, 20, 20).fill(Blocks.f_50652_, 13, Y, 5, 13, Y + 3, 15);
        Player player = scene.player(15.5, Y, 10.5);
        spider(player);

        scene.tick(20);

        assertEquals(0, cobwebsAround(player.m_20183_()));
    }

    @Test
    void spiderBitesPlayerCaughtInWeb() {
        // The player starts inside a Blocks.f_50033_ block one block from the spider.
        scene.ground(0, 0, 20, 20).fill(Blocks.f_50033_, 11, Y, 10, 11, Y, 10);
        Player player = scene.player(11.5, Y, 10.5);
        spider(player);

        scene.tick(1);
        // Health is 18 after one tick and 16 twenty ticks later, one 2-point drop per bite.
        assertEquals(18.0f, player.getHealth());

        scene.tick(20);
        assertEquals(16.0f, player.getHealth());
    }
}
