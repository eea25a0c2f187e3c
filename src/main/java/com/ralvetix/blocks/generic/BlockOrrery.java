/*
 * A plain block whose one addition to BlockCompat is to create a new BlockEntityOrrery for each
 * position where it is placed. Whatever else the orrery does lives in that block entity.
 */
package com.ralvetix.blocks.generic;

import com.hbm.backport.compat.BlockCompat;
import com.ralvetix.blockentity.deco.BlockEntityOrrery;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockOrrery extends BlockCompat implements EntityBlock {
    public BlockOrrery(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityOrrery(pos, state);
    }
}
