// Stand-in for the base mod's com.hbm.interfaces.IOverpressurable: only what ralvetix calls.
package com.hbm.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

// A container that bursts when overpressured.
public interface IOverpressurable {
    void explode(Level level, BlockPos pos);
}
