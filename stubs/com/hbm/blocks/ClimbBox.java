// Stand-in for the base mod's com.hbm.blocks.ClimbBox: only what ralvetix calls.
package com.hbm.blocks;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public interface ClimbBox {
    @Nullable AABB climbBox(BlockState state);
}
