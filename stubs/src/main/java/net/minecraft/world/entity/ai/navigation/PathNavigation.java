// Stand-in for Minecraft's PathNavigation, for running Smart Mobs without the game.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    private final Mob mob;
    private Path path;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public Path m_6570_(Entity entity, int accuracy) {
        return m_7864_(entity.m_20183_(), accuracy);
    }

    // A straight line over flat ground: one block a step toward the target, at the mob's feet height,
    // ending at the first step that is blocked or has no ground under it
    public Path m_7864_(BlockPos target, int accuracy) {
        Level level = mob.m_9236_();
        BlockPos start = mob.m_20183_();
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(start.m_123341_(), start.m_123342_(), start.m_123343_()));
        int dx = target.m_123341_() - start.m_123341_();
        int dz = target.m_123343_() - start.m_123343_();
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        for (int i = 1; i <= steps; i++) {
            BlockPos step = start.m_7918_(Math.round((float) dx * i / steps), 0, Math.round((float) dz * i / steps));
            if (level.m_8055_(step).hasCollision() || level.m_8055_(step.m_7494_()).hasCollision()
                    || !level.m_8055_(step.m_7495_()).hasCollision()) {
                break;
            }
            nodes.add(new Node(step.m_123341_(), step.m_123342_(), step.m_123343_()));
        }
        Node last = nodes.get(nodes.size() - 1);
        double horizontal = Math.sqrt(Math.pow(last.x - target.m_123341_(), 2) + Math.pow(last.z - target.m_123343_(), 2));
        return new Path(nodes, horizontal <= accuracy + 1 && Math.abs(last.y - target.m_123342_()) <= 1);
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26536_(m_6570_(entity, 1), speed);
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean m_26536_(Path path, double speed) {
        // A path of just the start node is refused here; the game's moveTo refuses only a null or
        // empty path.
        if (path == null || path.m_77398_() <= 1) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speed = speed;
        return !path.isDone();
    }

    public Path m_26570_() {
        return path;
    }

    public boolean m_26571_() {
        return path == null || path.isDone();
    }

    public void m_26573_() {
        path = null;
    }

    // One step toward the path's next node
    public void tick() {
        // Moves the mob directly rather than through its move control, as the game's navigation
        // does.
        if (!m_26571_()) {
            Node next = path.getNextNode();
            if (mob.stepToward(next.x + 0.5, next.z + 0.5, speed * 0.25)) {
                path.advance();
            }
        }
    }
}
