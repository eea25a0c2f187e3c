// Stand-in for the base mod's com.hbm.util.Facing: only what ralvetix calls.
package com.hbm.util;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Facing {
    private Facing() {}

    // Yaw in degrees of a horizontal facing, plus an offset (north 180, east 270, south 0, west 90).
    public static float yaw(Direction facing, float offset) {
        return facing.toYRot() + offset;
    }

    // Turns a box laid out for north-facing about the block origin to the given facing.
    public static AABB rotateAabb(AABB box, Direction facing) {
        return switch (facing) {
            case SOUTH -> new AABB(-box.maxX, box.minY, -box.maxZ, -box.minX, box.maxY, -box.minZ);
            case EAST -> new AABB(-box.maxZ, box.minY, box.minX, -box.minZ, box.maxY, box.maxX);
            case WEST -> new AABB(box.minZ, box.minY, -box.maxX, box.maxZ, box.maxY, -box.minX);
            default -> box;
        };
    }
}
