/*
 * Leaves block that adds only a codec to its base class: simpleCodec builds it from the
 * constructor, and codec() returns it under the wider LeavesBlock type that the overridden
 * signature requires.
 */
package com.ralvetix.blocks;

import com.ralvetix.backport.compat.LeavesBlockCompat;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockRubberLeaves extends LeavesBlockCompat {
    public static final MapCodec<BlockRubberLeaves> CODEC = simpleCodec(BlockRubberLeaves::new);

    public BlockRubberLeaves(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends LeavesBlock> codec() {
        return CODEC;
    }
}
