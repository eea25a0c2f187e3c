/*
 * A bush-style plant whose allowed ground comes from a predicate given at construction, not from a
 * fixed block list. Each instance keeps its own codec, because a shared static codec could not
 * know which predicate to pass when it rebuilds the block.
 */
package com.ralvetix.blocks.generic;

import com.hbm.backport.compat.BushBlockCompat;
import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRubberPlant extends BushBlockCompat {
    private final Predicate<BlockState> soil;

    private final MapCodec<BlockRubberPlant> ownCodec;

    public BlockRubberPlant(BlockBehaviour.Properties properties, Predicate<BlockState> soil) {
        super(properties);
        this.soil = soil;
        // The lambda captures the same predicate, so a block rebuilt from the codec keeps these
        // placement rules.
        this.ownCodec = simpleCodec((p) -> new BlockRubberPlant(p, soil));
    }

    @Override
    protected MapCodec<? extends BlockRubberPlant> codec() {
        return ownCodec;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // The state tested is the block the plant would sit on, not the plant itself.
        return soil.test(state);
    }
}
