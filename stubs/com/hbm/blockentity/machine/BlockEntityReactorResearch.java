// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityReactorResearch: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import com.hbm.handler.radiation.RadiationSystemNT;
import net.minecraft.server.level.ServerLevel;

public class BlockEntityReactorResearch extends BlockEntityMachineBase {
    public int heat;

    public BlockEntityReactorResearch(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 12);
    }

    // A hot core leaks radiation into its chunk section.
    @Override
    public void tickServer() {
        if (heat > 0 && level instanceof ServerLevel server) RadiationSystemNT.incrementRad(server, worldPosition, heat / 50_000D * 10D);
    }
}
