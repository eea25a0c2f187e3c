// Stand-in for the base mod's com.hbm.handler.radiation.RadiationSystemNT: only what ralvetix calls.
package com.hbm.handler.radiation;

import it.unimi.dsi.fastutil.longs.Long2DoubleOpenHashMap;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class RadiationSystemNT {
    private static final Map<ServerLevel, Long2DoubleOpenHashMap> RADIATION = new WeakHashMap<>();

    private RadiationSystemNT() {}

    private static Long2DoubleOpenHashMap of(ServerLevel level) {
        return RADIATION.computeIfAbsent(level, l -> new Long2DoubleOpenHashMap());
    }

    public static void incrementRad(ServerLevel level, BlockPos pos, double amount) {
        // Radiation only piles up per section here; the base mod's system also spreads and decays
        // it.
        of(level).addTo(BlockPos.asLong(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4), amount);
    }

}
