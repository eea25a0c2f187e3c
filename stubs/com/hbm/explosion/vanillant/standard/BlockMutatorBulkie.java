// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.BlockMutatorBulkie: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.interfaces.IBlockMutator;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockMutatorBulkie implements IBlockMutator {
    private final Supplier<BlockState> state;

    public BlockMutatorBulkie(Supplier<BlockState> state) {
        this.state = state;
    }

    @Override
    public void mutate(ExplosionVNT explosion, BlockState old, BlockPos pos) {
        if (explosion.level.getRandom().nextInt(3) == 0) explosion.level.setBlock(pos, state.get(), Block.UPDATE_ALL);
    }
}
