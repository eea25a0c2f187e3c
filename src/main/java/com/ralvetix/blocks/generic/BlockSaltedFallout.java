/*
 * A fallout block that releases radiation when it is randomly ticked. The tick does not call the
 * parent, so this replaces whatever BlockFallout does on its own random ticks.
 */
package com.ralvetix.blocks.generic;

import com.hbm.blocks.generic.BlockFallout;
import com.hbm.handler.radiation.RadiationSystemNT;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSaltedFallout extends BlockFallout {
    public static final MapCodec<BlockSaltedFallout> CODEC = simpleCodec(BlockSaltedFallout::new);

    public BlockSaltedFallout(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    protected MapCodec<BlockSaltedFallout> codec() {
        return CODEC;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
        // Every random tick adds a flat 50 at this block's own position. Nothing caps or scales
        // the total, so it grows with each tick received.
        RadiationSystemNT.incrementRad(pLevel, pPos, 50);
    }
}
