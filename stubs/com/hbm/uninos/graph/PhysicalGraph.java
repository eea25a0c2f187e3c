// Stand-in for the base mod's com.hbm.uninos.graph.PhysicalGraph: only what ralvetix calls.
package com.hbm.uninos.graph;

import com.hbm.api.energymk2.IEnergyHandlerMK2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

// The physical connections of the power network between neighbouring blocks.
public final class PhysicalGraph {
    private PhysicalGraph() {}

    // Whether the block at pos takes a power connection on the given face.
    public static boolean powerContact(LevelReader level, BlockPos pos, Direction face) {
        return EndpointRegistry.isEndpoint(level, pos) || level.getBlockEntity(pos) instanceof IEnergyHandlerMK2;
    }

    // The client's guess of a connection arm, before the server sends the real state.
    public static BlockState predictArm(BlockState state, BooleanProperty arm, BlockState neighbour, boolean joins) {
        return state.setValue(arm, joins);
    }

    // Re-enters the node at pos in the graph after its block changed.
    public static void redraw(BlockState state, ServerLevel level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) EndpointRegistry.declareSelfIfEndpoint(level, be);
    }
}
