package com.ralvetix.blocks.fluid;

import com.hbm.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What schrabidic acid does to the block beside it: any other liquid it touches sets into slaked
 * sellafite with a hiss.
 */
public final class SchrabidicReactions {

    /**
     * Static helpers only; never instantiated.
     */
    private SchrabidicReactions() {}

    /** Reacts the acid with the block at {@code pos}, a neighbour of the acid. */
    public static void react(ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState state = level.getBlockState(pos);
        // The acid does not react with itself, and only a block holding a liquid reacts.
        if (state.is(ModBlocks.SCHRABIDIC_BLOCK.get()) || state.getFluidState().isEmpty()) return;
        // The update notifies the neighbours, so acid beside the new block can react with other
        // liquids in turn.
        level.setBlockAndUpdate(pos, ModBlocks.SELLAFIELD_SLAKED.get().defaultBlockState());
        // The same hiss as lava meeting water.
        level.playSound(null, pos, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, 0.5F,
                2.6F + (random.nextFloat() - random.nextFloat()) * 0.8F);
    }
}
