// Stand-in for Minecraft's Path, for running Smart Mobs without the game.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private final boolean reached;
    // The first node is where the mob stands
    private int nextNodeIndex = 1;

    public Path(List<Node> nodes, boolean reached) {
        this.nodes = nodes;
        this.reached = reached;
    }

    public boolean m_77403_() {
        return reached;
    }

    public int m_77398_() {
        return nodes.size();
    }

    public Node m_77375_(int index) {
        return nodes.get(index);
    }

    public boolean isDone() {
        return nextNodeIndex >= nodes.size();
    }

    public Node getNextNode() {
        return nodes.get(nextNodeIndex);
    }

    public void advance() {
        nextNodeIndex++;
    }
}
