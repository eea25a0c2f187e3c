/*
 * Ticking block whose only behaviour is to create a BlockEntityStationPropulsionCreative at each
 * position where it is placed. Any further logic for this block belongs to that block entity.
 */
package com.ralvetix.blocks.machine;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ITickingBlock;
import com.ralvetix.blockentity.machine.BlockEntityStationPropulsionCreative;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockStationPropulsionCreative extends BlockCompat implements ITickingBlock {

    public BlockStationPropulsionCreative(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityStationPropulsionCreative(pos, state);
    }
}
