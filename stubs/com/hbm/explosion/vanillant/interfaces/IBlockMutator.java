// Stand-in for the base mod's com.hbm.explosion.vanillant.interfaces.IBlockMutator: only what ralvetix calls.
package com.hbm.explosion.vanillant.interfaces;

import com.hbm.explosion.vanillant.ExplosionVNT;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface IBlockMutator {
    void mutate(ExplosionVNT explosion, BlockState state, BlockPos pos);
}
