/*
 * Water plant block that picks an attachment face from its solid neighbours.
 */
package com.ralvetix.blocks;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockCoral extends BlockWaterPlant {

    public static final MapCodec<BlockCoral> CODEC = simpleCodec(BlockCoral::new);
    public BlockCoral(BlockBehaviour.Properties props) { super(props); }

    @Override
    protected MapCodec<? extends BlockCoral> codec() {
        return CODEC;
    }

    /**
     * Order in which neighbours are checked for a solid block to attach to.
     */
    private static final Direction[] SEARCH = {
            Direction.NORTH,
            Direction.SOUTH,
            Direction.WEST,
            Direction.EAST,
            Direction.UP,
            Direction.DOWN
    };

    /**
     * Returns the first direction in SEARCH whose neighbour is solid, so sides win over up and
     * down: with solid blocks to the north and below, NORTH comes back. With no solid neighbour it
     * falls back to DOWN, the same answer as for a block resting only on the one below.
     */
    public static Direction attachment(BlockGetter level, BlockPos pos) {
        for(Direction dir : SEARCH) {
            if(level.getBlockState(pos.relative(dir)).isSolid())
                return dir;
        }
        return Direction.DOWN;
    }
}
