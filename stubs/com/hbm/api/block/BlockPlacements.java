// Stand-in for the base mod's com.hbm.api.block.BlockPlacements: only what ralvetix calls.
package com.hbm.api.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

// Listeners told about block placements and repairs; the base mod's blocks report them through the fire methods.
public final class BlockPlacements {
    private static final List<BiConsumer<ServerPlayer, BlockPos>> PLACED_BY = new ArrayList<>();
    private static final List<BiConsumer<ServerLevel, BlockPos>> PLACED = new ArrayList<>();
    private static final List<BiConsumer<ServerLevel, BlockPos>> REPAIRED = new ArrayList<>();

    private BlockPlacements() {}

    public static void onPlacedBy(BiConsumer<ServerPlayer, BlockPos> listener) {
        PLACED_BY.add(listener);
    }

    public static void onPlaced(BiConsumer<ServerLevel, BlockPos> listener) {
        PLACED.add(listener);
    }

    public static void onRepaired(BiConsumer<ServerLevel, BlockPos> listener) {
        REPAIRED.add(listener);
    }

    // A player placed a block at pos.
    public static void placedBy(ServerPlayer player, BlockPos pos) {
        PLACED_BY.forEach(l -> l.accept(player, pos));
        placed(player.serverLevel(), pos);
    }

    public static void placed(ServerLevel level, BlockPos pos) {
        PLACED.forEach(l -> l.accept(level, pos));
    }

    public static void repaired(ServerLevel level, BlockPos pos) {
        REPAIRED.forEach(l -> l.accept(level, pos));
    }
}
