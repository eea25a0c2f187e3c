// Stand-in for the base mod's com.hbm.blocks.multiblock.MultiblockHandlerXR: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class MultiblockHandlerXR {
    private MultiblockHandlerXR() {}

    // dims are {up, down, north, south, west, east} for a SOUTH facing; the result is the same box
    // in world directions for the given facing.
    public static int[] rotate(int[] dim, Direction dir) {
        return switch (dir) {
            case NORTH -> new int[] {dim[0], dim[1], dim[3], dim[2], dim[5], dim[4]};
            case EAST -> new int[] {dim[0], dim[1], dim[5], dim[4], dim[2], dim[3]};
            case WEST -> new int[] {dim[0], dim[1], dim[4], dim[5], dim[3], dim[2]};
            default -> dim;
        };
    }

    // Every position of the rotated box around core, the core included.
    public static void visitBox(BlockPos core, int[] dims, Direction facing, BoxVisitor visitor) {
        int[] b = rotate(dims, facing);
        for (int x = core.getX() - b[4]; x <= core.getX() + b[5]; x++)
            for (int y = core.getY() - b[1]; y <= core.getY() + b[0]; y++)
                for (int z = core.getZ() - b[2]; z <= core.getZ() + b[3]; z++)
                    visitor.cell(new BlockPos(x, y, z), facing);
    }

    @FunctionalInterface
    public interface BoxVisitor {
        void cell(BlockPos pos, Direction facingCore);
    }
}
