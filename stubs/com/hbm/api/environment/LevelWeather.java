// Stand-in for the base mod's com.hbm.api.environment.LevelWeather: only what ralvetix calls.
package com.hbm.api.environment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

// Owners that take over a level's weather; the level asks advance() each tick before running vanilla weather.
public final class LevelWeather {
    private static final List<Owner> OWNERS = new ArrayList<>();

    private LevelWeather() {}

    public static void register(Owner owner) {
        OWNERS.add(owner);
    }

    // True when an owner handled the level's weather this tick.
    public static boolean advance(ServerLevel level) {
        for (Owner owner : OWNERS) if (owner.advance(level)) return true;
        return false;
    }

    public static void sleptThrough(ServerLevel level) {
        for (Owner owner : OWNERS) owner.sleptThrough(level);
    }

    public interface Owner {
        boolean advance(ServerLevel level);

        void sleptThrough(ServerLevel level);
    }
}
