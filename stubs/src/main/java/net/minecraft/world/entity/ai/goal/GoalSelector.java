// Stand-in for Minecraft's GoalSelector, for running Smart Mobs without the game.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
    }

    public void tick() {
        for (Entry entry : entries) {
            if (entry.running && !entry.goal.m_8045_()) {
                entry.stop();
            }
        }
        for (Entry entry : entries) {
            if (entry.running || isBlocked(entry) || !entry.goal.m_8036_()) {
                continue;
            }
            // A goal with a smaller number takes the flags from those with a larger one
            for (Entry other : entries) {
                if (other.running && other.sharesFlagWith(entry)) {
                    other.stop();
                }
            }
            entry.running = true;
            entry.goal.m_8056_();
        }
        for (Entry entry : entries) {
            if (entry.running) {
                entry.goal.m_8037_();
            }
        }
    }

    // Held back by a running goal with the same or a smaller number that holds one of its flags
    private boolean isBlocked(Entry entry) {
        for (Entry other : entries) {
            if (other.running && other.priority <= entry.priority && other.sharesFlagWith(entry)) {
                return true;
            }
        }
        return false;
    }

    private static class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean sharesFlagWith(Entry other) {
            return !Collections.disjoint(goal.getFlags(), other.goal.getFlags());
        }

        void stop() {
            running = false;
            goal.m_8041_();
        }
    }
}
