// Stand-in for the game's net.minecraft.world.entity.ai.goal.GoalSelector: only what ralvetix calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        // Adding the same goal twice gives two entries here; the game's set keeps only the first.
        this.goals.add(new Entry(priority, goal));
    }

    // Stops goals that may not go on, starts the usable ones whose flags are free (or held by a
    // lower-priority interruptable goal), then ticks the running ones.
    public void tick() {
        for (Entry e : this.goals) {
            if (e.running && !e.goal.canContinueToUse()) e.stop();
        }
        for (Entry e : this.goals) {
            if (e.running || !this.flagsFree(e) || !e.goal.canUse()) continue;
            for (Entry other : this.goals) {
                if (other.running && !Collections.disjoint(other.goal.getFlags(), e.goal.getFlags())) other.stop();
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : this.goals) {
            if (e.running) e.goal.tick();
        }
    }

    private boolean flagsFree(Entry e) {
        for (Entry other : this.goals) {
            if (other == e || !other.running || Collections.disjoint(other.goal.getFlags(), e.goal.getFlags())) continue;
            if (other.priority <= e.priority || !other.goal.isInterruptable()) return false;
        }
        return true;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            this.running = false;
            this.goal.stop();
        }
    }
}
