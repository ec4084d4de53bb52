// Stand-in for Minecraft's Direction, for running Smart Mobs without the game.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/**
 * Has no UP or DOWN, unlike Minecraft's six-value Direction.
 */
public enum Direction {
    NORTH(0, -1),
    SOUTH(0, 1),
    WEST(-1, 0),
    EAST(1, 0);

    final int stepX;
    final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}
