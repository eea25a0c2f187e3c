// Stand-in for the base mod's com.hbm.explosion.vanillant.interfaces.IBlockAllocator: only what ralvetix calls.
package com.hbm.explosion.vanillant.interfaces;

import com.hbm.explosion.vanillant.ExplosionVNT;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IBlockAllocator {
    Set<BlockPos> allocate(ExplosionVNT explosion, Level level, double x, double y, double z, float size);
}
