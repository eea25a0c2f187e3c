// Stand-in for the base mod's com.hbm.blocks.machine.MachineLPW2: only what ralvetix calls.
package com.hbm.blocks.machine;

import com.hbm.blocks.multiblock.BlockMultiblockCore;
import net.minecraft.world.level.block.state.BlockBehaviour;
import com.hbm.blockentity.machine.BlockEntityMachineLPW2;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MachineLPW2 extends BlockMultiblockCore {
    protected MachineLPW2(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityMachineLPW2(pos, state);
    }
}
