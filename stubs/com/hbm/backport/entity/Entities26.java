// Stand-in for the base mod's com.hbm.backport.entity.Entities26: only what ralvetix calls.
package com.hbm.backport.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Entities26 {
    private Entities26() {}

    // moves a block-local shape to the block's world position
    public static VoxelShape move(VoxelShape shape, BlockPos pos) {
        return shape.move(pos.getX(), pos.getY(), pos.getZ());
    }
}
