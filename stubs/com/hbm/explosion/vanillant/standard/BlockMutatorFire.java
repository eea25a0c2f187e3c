// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.BlockMutatorFire: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.IBlockMutator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockMutatorFire implements IBlockMutator {
    @Override
    public void mutate(ExplosionVNT explosion, BlockState state, BlockPos pos) {
        if (explosion.level.getRandom().nextInt(3) == 0 && !explosion.level.getBlockState(pos.below()).isAir()
                && explosion.level.getBlockState(pos).isAir())
            explosion.level.setBlock(pos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
    }
}
