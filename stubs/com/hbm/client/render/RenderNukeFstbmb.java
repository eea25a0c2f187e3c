// Stand-in for the base mod's com.hbm.client.render.RenderNukeFstbmb: only what ralvetix calls.
package com.hbm.client.render;

import net.minecraft.core.Direction;

public final class RenderNukeFstbmb {
    private RenderNukeFstbmb() {
    }

    // Model yaw in degrees for the block's facing.
    public static float yawFor(Direction facing) {
        return switch (facing) {
            case NORTH -> 90.0F;
            case WEST -> 180.0F;
            case EAST -> 270.0F;
            default -> 0.0F;
        };
    }
}
