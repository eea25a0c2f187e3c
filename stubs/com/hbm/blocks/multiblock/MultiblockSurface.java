// Stand-in for the base mod's com.hbm.blocks.multiblock.MultiblockSurface: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class MultiblockSurface {
    private static final long NONE = Long.MIN_VALUE;
    private static final Map<ServerLevel, Long2LongOpenHashMap> OWNERS = new WeakHashMap<>();

    private MultiblockSurface() {}

    private static Long2LongOpenHashMap owners(ServerLevel level) {
        return OWNERS.computeIfAbsent(level, l -> {
            Long2LongOpenHashMap map = new Long2LongOpenHashMap();
            map.defaultReturnValue(NONE);
            return map;
        });
    }

    static void record(ServerLevel level, BlockPos cell, BlockPos core) {
        owners(level).put(cell.asLong(), core.asLong());
    }

    static void forget(ServerLevel level, BlockPos cell) {
        owners(level).remove(cell.asLong());
    }

    public static long recordedCorePacked(ServerLevel level, int x, int y, int z) {
        return owners(level).get(BlockPos.asLong(x, y, z));
    }

    public static @Nullable BlockMultiblockCore foldedCore(BlockState state) {
        return state.getBlock() instanceof BlockMultiblockCore core && !core.isCellState(state) ? core : null;
    }

    public static boolean isFoldedCell(BlockState state) {
        return state.getBlock() instanceof BlockMultiblockCell
                || state.getBlock() instanceof BlockMultiblockCore core && core.isCellState(state);
    }

    public static @Nullable BlockPos coreOfAny(Level level, BlockPos pos) {
        return coreOfAny(level, pos, level.getBlockState(pos));
    }

    public static @Nullable BlockPos coreOfAny(Level level, BlockPos pos, BlockState state) {
        if (foldedCore(state) != null) return pos;
        if (!isFoldedCell(state)) return null;
        if (level instanceof ServerLevel server) {
            long core = recordedCorePacked(server, pos.getX(), pos.getY(), pos.getZ());
            if (core != NONE) return BlockPos.of(core);
        }
        return clientCoreOf(level, pos);
    }

    public static @Nullable BlockPos clientCoreOf(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof BlockMultiblockCore core ? core.findClientCore(level, pos) : null;
    }
}
