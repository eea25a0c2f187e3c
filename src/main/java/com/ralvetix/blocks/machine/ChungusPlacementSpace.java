/*
 * Static placement check for a large multiblock. The core sits offset blocks along facing from the
 * placed block. Placement needs every box in BOXES to pass LegacyLayouts.checkSpace, plus one
 * extra block to be replaceable.
 */
package com.ralvetix.blocks.machine;

import com.ralvetix.blocks.multiblock.LegacyLayouts;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class ChungusPlacementSpace {

    public static final int[] DIMENSIONS = {4, 0, 10, 3, 2, 2};

    public static final int[][] BOXES = {
            {3, 0, 0, 3, 2, 2},
            {4, -4, 0, 3, 1, 1},
            {3, 0, 6, -1, 1, 1},
            {2, 0, 10, -7, 1, 1}};

    private ChungusPlacementSpace() {}

    /** checks that every box around the core, plus the block two above the one in front, is free */
    public static boolean check(Level level, BlockPos placed, Direction facing, int offset) {
        // An offset of 0 puts the core at the placed block itself.
        BlockPos core = placed.relative(facing, offset);
        // The loop stops at the first failing box, and the extra block is checked only after all
        // four boxes pass.
        for (int[] box : BOXES) {
            if (!LegacyLayouts.checkSpace(level, core, box, placed, facing)) return false;
        }
        return LegacyLayouts.replaceable(level, placed.relative(facing).above(2));
    }
}
