// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityMachinePumpBase: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntityMachinePumpBase extends BlockEntityMachineBase {
    /**
     * Starts empty in this stub, so onGround is false until addGround runs; the base mod's pump
     * accepts common ground blocks from the start.
     */
    private static final List<Supplier<? extends Block>> GROUND = new ArrayList<>();

    protected BlockEntityMachinePumpBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0);
    }

    public static void addGround(Supplier<? extends Block> block) {
        GROUND.add(block);
    }

    protected boolean onGround() {
        BlockState below = level.getBlockState(worldPosition.below());
        for (Supplier<? extends Block> block : GROUND)
            if (below.is(block.get())) return true;
        return false;
    }
}
