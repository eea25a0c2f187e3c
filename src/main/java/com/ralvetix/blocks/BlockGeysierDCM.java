/*
 * Declares a block backed by a BlockEntityGeysirDCM, with a codec built by simpleCodec from the
 * properties constructor and returned by codec() so the block type can be serialized.
 */
package com.ralvetix.blocks;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ITickingBlock;
import com.ralvetix.blockentity.deco.BlockEntityGeysirDCM;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockGeysierDCM extends BlockCompat implements ITickingBlock {
    public static final MapCodec<BlockGeysierDCM> CODEC = simpleCodec(BlockGeysierDCM::new);

    public BlockGeysierDCM(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BlockGeysierDCM> codec() {
        return CODEC;
    }

    /**
     * Runs for each placed position. The return type allows null, but this version always returns
     * a new block entity.
     */
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState blockState) {
        return new BlockEntityGeysirDCM(pos, blockState);
    }
}
