// Stand-in for the base mod's com.hbm.blocks.machine.fusion.MachineFusionTorus: only what ralvetix needs.
package com.hbm.blocks.machine.fusion;

import com.hbm.blockentity.machine.fusion.BlockEntityFusionTorus;
import com.hbm.blocks.ITickingBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// The fusion reactor, here as one block.
public class MachineFusionTorus extends Block implements ITickingBlock {
    public MachineFusionTorus(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityFusionTorus(pos, state);
    }
}
