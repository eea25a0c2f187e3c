// Stand-in for the base mod's com.hbm.blocks.multiblock.CellBuckets: only what ralvetix calls.
package com.hbm.blocks.multiblock;

import net.minecraft.world.level.material.MapColor;

public final class CellBuckets {
    private CellBuckets() {}

    public record Plain(float hardness, float resistance, MapColor color, int light) {
        public static Plain of(float hardness, float resistance, MapColor color) {
            return new Plain(hardness, resistance, color, 0);
        }

        public static Plain of(float hardness, float resistance, MapColor color, int light) {
            return new Plain(hardness, resistance, color, light);
        }
    }
}
