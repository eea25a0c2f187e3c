// Stand-in for the game's net.minecraft.world.ticks.LevelTicks: only what ralvetix calls.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;

public class LevelTicks<T> implements LevelTickAccess<T> {
    private final PriorityQueue<ScheduledTick<T>> queue = new PriorityQueue<>(ScheduledTick.DRAIN_ORDER);
    // One pending tick per position and type, as in the game.
    private final Set<List<Object>> pending = new HashSet<>();

    @Override
    public void schedule(ScheduledTick<T> tick) {
        if (pending.add(List.of(tick.pos(), tick.type()))) queue.add(tick);
    }

    @Override
    public int count() {
        return queue.size();
    }

    public void tick(long gameTime, int maxAllowedTicks, BiConsumer<BlockPos, T> output) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        // Drains every due tick whatever its chunk, while the game's LevelTicks only runs ticks in
        // chunks that its tick check accepts.
        while (!queue.isEmpty() && queue.peek().triggerTick() <= gameTime && due.size() < maxAllowedTicks) {
            ScheduledTick<T> tick = queue.poll();
            pending.remove(List.of(tick.pos(), tick.type()));
            due.add(tick);
        }
        for (ScheduledTick<T> tick : due) output.accept(tick.pos(), tick.type());
    }
}
