// Stand-in for the base mod's com.hbm.blockentity.bomb.BlockEntityNukeCustom: only what ralvetix calls.
package com.hbm.blockentity.bomb;

import com.hbm.blockentity.BlockEntityMachineBase;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityNukeCustom extends BlockEntityMachineBase {
    public BlockEntityNukeCustom(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 27);
    }

    // Strengths of the loaded stages: tnt, nuke, hydro, amat, dirty, schrab.
    private final float[] loaded = new float[6];

    // The strengths that go off: fusion and antimatter both need a fission stage of at least 50.
    public float[] totals() {
        float[] total = loaded.clone();
        if (total[1] < 50F) total[3] = 0F;
        if (total[1] < 50F) total[2] = 0F;
        return total;
    }
}
