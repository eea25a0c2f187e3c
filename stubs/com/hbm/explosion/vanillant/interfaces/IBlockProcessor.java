// Stand-in for the base mod's com.hbm.explosion.vanillant.interfaces.IBlockProcessor: only what ralvetix calls.
package com.hbm.explosion.vanillant.interfaces;

import com.hbm.explosion.vanillant.ExplosionVNT;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IBlockProcessor {
    void process(ExplosionVNT explosion, Level level, double x, double y, double z, Set<BlockPos> affected);
}
