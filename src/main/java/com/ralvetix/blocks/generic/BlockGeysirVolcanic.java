/*
 * A vent block that creates a BlockEntityGeysirSpace at its position, and leaves all further
 * behaviour to that entity. Its codec rebuilds it from properties alone.
 */
package com.ralvetix.blocks.generic;

import com.hbm.backport.compat.BlockCompat;
import com.hbm.blocks.ITickingBlock;
import com.ralvetix.blockentity.deco.BlockEntityGeysirSpace;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The volcanic geyser's vent; its BlockEntityGeysirSpace erupts on the geyser cycle.
 */
public class BlockGeysirVolcanic extends BlockCompat implements ITickingBlock {
    public static final MapCodec<BlockGeysirVolcanic> CODEC = simpleCodec(BlockGeysirVolcanic::new);

    public BlockGeysirVolcanic(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BlockGeysirVolcanic> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every placed vent gets a fresh block entity of its own.
        return new BlockEntityGeysirSpace(pos, state);
    }
}
