// Stand-in for the base mod's com.hbm.saveddata.satellites.Satellite: only what ralvetix calls.
package com.hbm.saveddata.satellites;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import com.hbm.handler.AddonHook;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;

// A satellite in orbit; components are the data components carried over from its chip item.
public abstract class Satellite {
    // component types copied from the chip item onto the launched satellite
    public static final AddonHook<List<? extends Supplier<? extends DataComponentType<?>>>> CARRIED = new AddonHook<>();
    // the level a satellite of the type orbits when launched from a level
    public static final AddonHook<BiFunction<ServerLevel, SatelliteType, ServerLevel>> ORBIT_LEVEL = new AddonHook<>();

    public DataComponentMap components = DataComponentMap.EMPTY;

    public abstract SatelliteType type();

    // The level a satellite of the type launched from level ends up in.
    public static ServerLevel orbitLevel(ServerLevel level, SatelliteType type) {
        for (BiFunction<ServerLevel, SatelliteType, ServerLevel> hook : ORBIT_LEVEL.installed()) level = hook.apply(level, type);
        return level;
    }
}
