// Stand-in for the base mod's com.hbm.blocks.multiblock.MultiblockCellShapes: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import net.minecraft.core.Direction;

public final class MultiblockCellShapes {
    private MultiblockCellShapes() {}

    public static int idAt(BlockMultiblockCore block, int lx, int ly, int lz, Direction facing) {
        return block.shapeId(lx, ly, lz, facing);
    }
}
