// Stand-in for the base mod's com.hbm.uninos.graph.EndpointRegistry: only what ralvetix calls.
package com.hbm.uninos.graph;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.fluidmk2.FluidTankEndpoint;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;

// The positions of each level that are energy or fluid endpoints of the network graphs.
public final class EndpointRegistry {
    private static final Map<LevelReader, Set<BlockPos>> ENDPOINTS = new WeakHashMap<>();

    private EndpointRegistry() {}

    public static void declareSelfIfEndpoint(LevelReader level, BlockEntity be) {
        Set<BlockPos> endpoints = ENDPOINTS.computeIfAbsent(level, l -> new HashSet<>());
        if (!be.isRemoved() && (be instanceof IEnergyHandlerMK2 || be instanceof FluidTankEndpoint))
            endpoints.add(be.getBlockPos());
        else
            endpoints.remove(be.getBlockPos());
    }

    // Takes the position out of the graphs, whatever stands there.
    public static void remove(LevelReader level, BlockPos pos) {
        Set<BlockPos> endpoints = ENDPOINTS.get(level);
        if (endpoints != null) endpoints.remove(pos);
    }

    public static boolean isEndpoint(LevelReader level, BlockPos pos) {
        Set<BlockPos> endpoints = ENDPOINTS.get(level);
        return endpoints != null && endpoints.contains(pos);
    }
}
