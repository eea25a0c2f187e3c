// Stand-in for the base mod's com.hbm.blocks.network.pneumatic.PneumoTubeBlock: only what ralvetix calls.
package com.hbm.blocks.network.pneumatic;

import com.hbm.backport.compat.BlockCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class PneumoTubeBlock extends BlockCompat {
    protected PneumoTubeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static void refreshConnections(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        level.updateNeighborsAt(pos, state.getBlock());
    }
}
