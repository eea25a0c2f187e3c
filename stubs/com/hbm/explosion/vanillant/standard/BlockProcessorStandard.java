// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.BlockProcessorStandard: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.IBlockMutator;
import com.hbm.explosion.vanillant.interfaces.IBlockProcessor;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockProcessorStandard implements IBlockProcessor {
    private @Nullable IBlockMutator mutator;

    public BlockProcessorStandard withBlockEffect(IBlockMutator mutator) {
        this.mutator = mutator;
        return this;
    }

    @Override
    public void process(ExplosionVNT explosion, Level level, double x, double y, double z, Set<BlockPos> affected) {
        for (BlockPos pos : affected) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            // This stub only clears each block to air and drops no items, unlike the base mod's
            // standard processor, which can drop broken blocks.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            if (mutator != null) mutator.mutate(explosion, state, pos);
        }
    }
}
