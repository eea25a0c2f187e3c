// Stand-in for the game's net.minecraft.world.ticks.LevelTickAccess: only what ralvetix calls.
package net.minecraft.world.ticks;

public interface LevelTickAccess<T> {
    void schedule(ScheduledTick<T> tick);

    int count();
}
