// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityGeiger: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.server.level.ServerLevel;

public class BlockEntityGeiger extends BlockEntityMachineBase {
    public BlockEntityGeiger(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }

    // Clicks heard for a reading of x: its whole part, and one more with the chance of the rest; at most 5.
    public static int pick(double x, ServerLevel level) {
        if (x <= 0) return 0;
        int clicks = (int) x;
        if (level.getRandom().nextDouble() < x - clicks) clicks++;
        return Math.min(clicks, 5);
    }
}
