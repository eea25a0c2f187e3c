// Stand-in for the base mod's com.hbm.util.GameTime: only what ralvetix calls.
package com.hbm.util;

import net.minecraft.world.level.Level;

public final class GameTime {
    private GameTime() {}

    // wall-clock milliseconds, for animations
    public static long now() {
        return System.currentTimeMillis();
    }

    // The level's game time in milliseconds (50 per tick).
    public static long millis(Level level) {
        return level == null ? now() : level.getGameTime() * 50L;
    }

    // animation ticks from the wall clock
    public static long ticks() {
        return now() / 50L;
    }
}
